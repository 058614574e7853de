package com.bs.btmx.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's answer to a bid request: groups of bids and where they came from ("local" for a
 * cached answer).
 */
public class BidResponse {
    public String source;
    public List<BidGroup> bids = new ArrayList<>();
    /** The answer as parsed, for the splash cache. */
    public JSONObject json;

    public static BidResponse parse(JSONObject json) throws JSONException {
        BidResponse res = new BidResponse();
        res.source = json.optString("source");
        res.json = json;
        JSONArray groups = json.optJSONArray("bids");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            res.bids.add(new BidGroup(groups.getJSONObject(i)));
        }
        return res;
    }

    public List<BidGroup> getBids() {
        return bids;
    }

    public String getSource() {
        return source;
    }
}
