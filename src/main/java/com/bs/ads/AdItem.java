/*
 * Holds one native ad's texts, media URLs and tracking lists, and turns its shown and clicked
 * events into requests. An item is built either from a bid, whose detail supplies the creative
 * type, ad, click, exposure, click-monitor and download URLs, or from JSON. onExposured sends the
 * exposure URLs. handleClick sends the click monitors with the last known location, then may open
 * AppActivity with the click and deep-link URLs. AdTracker.reportUrls does the reporting on a new
 * thread.
 */
package com.bs.ads;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bs.btmx.e.BidDetail;
import com.bs.btmx.e.BidItem;
import com.bs.btmx.e.LocationInfo;
import com.bs.btmx.e.TrackingReporter;

import org.json.JSONObject;

/**
 * One native ad as the SDK hands it to the app: its texts and media, and the exposure and
 * click-monitor URLs reported when it is shown and clicked.
 */
public class AdItem {
    public int positionId, minSize, maxSize, contentType, stype;
    /**
     * eurl and cmurl start as empty arrays, so an item made with the long constructor holds no
     * null lists for them. That constructor always sets aurl.
     */
    public String[] aurl, eurl = new String[0], cmurl = new String[0];
    public String title, text, icoUrl, cUrl, dUrl;
    public boolean isDirect;
    public Long updateTime;
    public BidItem bidItem;

    public AdItem(BidItem bidItem) {
        // Delegates with zero position and sizes, an empty icon URL, isDirect false and update
        // time 0. The click URL comes from getClickUrls.
        this(0, 0, 0, bidItem.getDetail().getCreativeType(), bidItem.getDetail().getAdUrls(), bidItem.getDetail().getTitle(),
                bidItem.getDetail().getText(), "", bidItem.getDetail().getClickUrls(), false, 0L);
        BidDetail detail = bidItem.getDetail();
        this.bidItem = bidItem;
        // These are set after the delegating call because the long constructor takes no exposure,
        // click-monitor or download URLs. They replace the empty-array defaults.
        this.eurl = detail.getExposureUrls();
        this.cmurl = detail.getClickMonitorUrls();
        this.dUrl = detail.getDownloadUrl();
    }

    public AdItem(int positionId, int minSize, int maxSize, int contentType, String[] imgUrl, String title, String content, String icoUrl, String cUrl, boolean isDirect, Long updateTime) {
        this.positionId = positionId;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.contentType = contentType;
        this.aurl = imgUrl;
        this.title = title;
        this.text = content;
        this.icoUrl = icoUrl;
        this.cUrl = cUrl;
        this.isDirect = isDirect;
        this.updateTime = updateTime;
    }

    /**
     * Reads an item handed on in an intent (extra_ad_item): the constructor's names, plus
     * "eUrl" and "cmUrl" for the exposure and click-monitor URLs.
     */
    public static AdItem parse(JSONObject json) {
        // The opt accessors give 0, false or "" for absent keys, so partial JSON still yields an
        // item. For example, a missing updateTime becomes 0L.
        AdItem item = new AdItem(json.optInt("positionId"), json.optInt("minSize"), json.optInt("maxSize"), json.optInt("contentType"),
                BidDetail.urls(json, "imgUrl"), json.optString("title"), json.optString("content"), json.optString("icoUrl"),
                json.optString("cUrl"), json.optBoolean("isDirect"), json.optLong("updateTime"));
        item.eurl = BidDetail.urls(json, "eUrl");
        item.cmurl = BidDetail.urls(json, "cmUrl");
        return item;
    }

    public void onExposured(View view) {
        // The view is unused. Exposure URLs get a fresh TrackingReporter, with none of the
        // location that handleClick adds.
        AdTracker.reportUrls(eurl, new TrackingReporter());
    }

    /**
     * Reports the click monitors; with open, the landing page takes the click URL, the deep link
     * or the PendingIntent.
     */
    public void handleClick(View view, PendingIntent pendingIntent, boolean open) {
        TrackingReporter macros = new TrackingReporter();
        // Location is optional; with no last fix the macros are reported without lat and lon.
        LocationInfo loc = AdUtils.getLastLocation(view.getContext());
        if (loc != null) {
            macros.setLat(loc.getLat());
            macros.setLon(loc.getLon());
        }
        // Monitors are reported before the open check, so they go out even when open is false.
        AdTracker.reportUrls(cmurl, macros);
        if (!open) {
            return;
        }
        Context context = view.getContext();
        Intent intent = new Intent(context, AppActivity.class);
        intent.setAction("action.ad.native");
        intent.putExtra("extra_ad_url", cUrl);
        intent.putExtra("notification_pending_intent", pendingIntent);
        // The deep-link extras, including extra_ad_type 4, are added only for a non-empty dUrl.
        if (!TextUtils.isEmpty(dUrl)) {
            intent.putExtra("extra_ad_type", 4);
            intent.putExtra("extra_ad_deep_link", dUrl);
        }
        // The context may not be an Activity, and Android requires NEW_TASK to start an activity
        // from outside one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String getcUrl() {
        return cUrl;
    }

    public void setAurl(String[] aurl) {
        this.aurl = aurl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }
}
