/*
 * Logs the response code for each URL posted by UrlBatchCallbackTask, using the macro-expanded URL
 * it was created with rather than the callback's string argument.
 */
package com.bs.ads;

import android.util.Log;

import java.net.HttpURLConnection;

import app.util.HttpUtil;

public class UrlResponseLogCallback implements HttpUtil.ResponseCallback {

    public final UrlBatchCallbackTask batch;
    public final String url;

    public UrlResponseLogCallback(UrlBatchCallbackTask urlBatchCallbackTask, String str) {
        this.batch = urlBatchCallbackTask;
        this.url = str;
    }

    @Override
    public void onResponse(HttpURLConnection httpURLConnection, String str) {
        try {
            // Reading the response code can throw when the connection fails; that case is logged
            // at error level and nothing is rethrown.
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200) {
                Log.d(AdTracker.getTag(), "onResponse: 200 [" + this.url);
                return;
            }
            Log.d(AdTracker.getTag(), "onResponse: " + responseCode + " [" + this.url);
        } catch (Exception e) {
            Log.e(AdTracker.getTag(), "onResponse: ", e);
        }
    }
}
