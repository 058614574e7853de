/*
 * Response callback that records a URL as the download URL only when the request answered 200, and
 * logs any other code or error.
 */
package com.bs.ads;

import android.util.Log;

import java.net.HttpURLConnection;

import app.util.HttpUtil;

public final class DownloadUrlResolver implements HttpUtil.ResponseCallback {
    public final String url;
    /**
     * Stays null unless a 200 response arrives, so callers must treat null as meaning there is no
     * usable URL.
     */
    public String downloadUrl = null;
    public DownloadUrlResolver(String str) {
        this.url = str;
    }
    @Override
    public void onResponse(HttpURLConnection httpURLConnection, String url) {
        try {
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200) {
                // Stores the URL passed to the callback, which can differ from the requested url
                // field.
                this.downloadUrl = url;
            } else {
                Log.e(AdTracker.getTag(), "res code: " + responseCode + " [" + this.url);
            }
        } catch (Exception e) {
            Log.e(AdTracker.getTag(), "getDownloadUrlRequest r: ", e);
        }
    }
}
