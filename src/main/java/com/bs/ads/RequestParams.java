/*
 * Builds the config request body as JSON: app id, package name, SDK version name, OS API level and
 * device model.
 */
package com.bs.ads;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The config request's body. */
public class RequestParams {
    public static JSONObject getInitBody() throws JSONException {
        return new JSONObject().put("appid", AdConfig.getInstance().getAppId())
                .put("pkg", AppInitializer.getInstance().application.getPackageName())
                .put("sdk", BuildConfig.VERSION_NAME).put("os", Build.VERSION.SDK_INT).put("model", Build.MODEL);
    }

    /**
     * The body is a compact string of a JSON object built fresh on each call.
     */
    public static String getBody() throws JSONException {
        return getInitBody().toString();
    }
}
