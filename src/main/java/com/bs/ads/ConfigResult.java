package com.bs.ads;

import org.json.JSONObject;

/** A config answer as fetchConfigWithRetry hands it back. */
public class ConfigResult {
    public final JSONObject json;

    public ConfigResult(JSONObject json) {
        this.json = json;
    }

    public static ConfigResult parse(JSONObject json) {
        return new ConfigResult(json);
    }
}
