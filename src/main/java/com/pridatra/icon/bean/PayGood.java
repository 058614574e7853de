/*
 * Reads one goods row from JSON with opt getters, so a missing field gives 0, "" or false instead
 * of throwing. Only select has a setter, so it is the field that can change after parsing.
 */
package com.pridatra.icon.bean;

import org.json.JSONObject;

/** A goods row of ggl.do's "glist". */
public class PayGood {
    public int id;
    public String title;
    public String price;
    public String oPrice;
    public String preference;
    public boolean select;

    public PayGood(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        price = json.optString("price");
        // The JSON key is lower-case oprice, while the field and its getter use oPrice.
        oPrice = json.optString("oprice");
        preference = json.optString("preference");
        select = json.optBoolean("select");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getoPrice() {
        return oPrice;
    }

    public String getPreference() {
        return preference;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
