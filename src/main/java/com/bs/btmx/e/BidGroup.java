/*
 * Holds one group of bids parsed from its bid_list array, with each entry built into a BidItem in
 * array order. A missing array leaves the group empty.
 */
package com.bs.btmx.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BidGroup {
    public List<BidItem> bidList = new ArrayList<>();

    public BidGroup(JSONObject json) throws JSONException {
        JSONArray items = json.optJSONArray("bid_list");
        for (int i = 0; items != null && i < items.length(); i++) {
            bidList.add(new BidItem(items.getJSONObject(i)));
        }
    }

    public List<BidItem> getBidList() {
        return bidList;
    }
}
