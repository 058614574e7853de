/*
 * Parses one bid's detail object with org.json's opt getters, so absent keys do not throw. URL
 * arrays go through urls, which turns a missing array into an empty one, and each trackings entry
 * becomes a Tracking with its key and URL list. A trackings entry that is not an object raises
 * JSONException from the constructor. The getters hand back the stored fields and arrays
 * themselves.
 */
package com.bs.btmx.e;

import com.bs.ads.AdUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bid's creative and its URLs. type: 5 own video/image, 101 GDT, 103 Pangle, 104 Baidu, other
 * own-rendered. Missing fields read as "", 0 or empty.
 */
public class BidDetail {
    public String policy, clickUrls, downloadUrl, appId, posId, token, title, text, label;
    public String[] clickMonitorUrls, adUrls, exposureUrls;
    public int type, creativeType;
    /**
     * Filled once by the constructor in the order of the JSON array; getTrackings returns this
     * list itself.
     */
    public List<Tracking> trackings = new ArrayList<>();

    public BidDetail(JSONObject json) throws JSONException {
        policy = json.optString("policy");
        clickUrls = json.optString("click_url");
        downloadUrl = json.optString("download_url");
        appId = json.optString("app_id");
        posId = json.optString("pos_id");
        token = json.optString("token");
        title = json.optString("title");
        text = json.optString("text");
        label = json.optString("label");
        clickMonitorUrls = urls(json, "click_monitor_urls");
        adUrls = urls(json, "ad_urls");
        exposureUrls = urls(json, "exposure_urls");
        // optInt gives 0 when type is missing or not a number, so such a bid falls into the other,
        // own-rendered case.
        type = json.optInt("type");
        creativeType = json.optInt("creative_type");
        JSONArray t = json.optJSONArray("trackings");
        // The null check in the loop condition lets a missing trackings array leave the list
        // empty. An entry without tracking_key gets key 0.
        for (int i = 0; t != null && i < t.length(); i++) {
            trackings.add(new Tracking(t.getJSONObject(i).optInt("tracking_key"), urls(t.getJSONObject(i), "tracking_value")));
        }
    }

    /**
     * Never returns null: a missing or non-array key gives a zero-length array. For example, no
     * exposure_urls yields new String[0].
     */
    public static String[] urls(JSONObject json, String key) {
        JSONArray a = json.optJSONArray(key);
        return a == null ? new String[0] : AdUtils.jsonToStringArray(a);
    }

    public String getPolicy() {
        return policy;
    }

    public String getClickUrls() {
        return clickUrls;
    }

    public String[] getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public String[] getAdUrls() {
        return adUrls;
    }

    public String[] getExposureUrls() {
        return exposureUrls;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public List<Tracking> getTrackings() {
        return trackings;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Nothing is left to prepare: the constructor has already read every field.
     */
    public void prepareSplash() {
    }
}
