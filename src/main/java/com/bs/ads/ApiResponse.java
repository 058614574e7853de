/*
 * Reads the server's envelope with opt accessors, so missing keys give code 0 and empty strings.
 * isSuccess is true only for code 200, and getData and getPayload return the same field.
 */
package com.bs.ads;

import org.json.JSONObject;

/** The ad server's answer: {"code":200,"msg":"","data":{...}}. */
public class ApiResponse {
    public int code;
    public String msg;
    public String data;

    public static ApiResponse parse(JSONObject json) {
        ApiResponse r = new ApiResponse();
        r.code = json.optInt("code");
        r.msg = json.optString("msg");
        r.data = json.optString("data");
        return r;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public String getData() {
        return data;
    }

    public String getPayload() {
        return data;
    }

    public String getErrorMessage() {
        return msg;
    }
}
