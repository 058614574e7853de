/*
 * Pairs a bid's image size with its parsed BidDetail. Absent sizes read as 0, and a missing detail
 * object leaves detail null, so callers must check it.
 */
package com.bs.btmx.e;

import org.json.JSONException;
import org.json.JSONObject;

public class BidItem {
    public int imgWidth;
    public int imgHeight;
    public BidDetail detail;

    public BidItem(JSONObject json) throws JSONException {
        imgWidth = json.optInt("img_width");
        imgHeight = json.optInt("img_height");
        JSONObject d = json.optJSONObject("detail");
        detail = d == null ? null : new BidDetail(d);
    }

    public BidDetail getDetail() {
        return detail;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }
}
