/*
 * Logs the response code for each URL posted by UrlBatchTask. It keeps the URL after click-id
 * substitution, so the log shows what was actually sent.
 */
package com.bs.ads;

import android.util.Log;

import java.net.HttpURLConnection;

import app.util.HttpUtil;

public class UrlRequestLogCallback implements HttpUtil.ResponseCallback {
    public final UrlBatchTask batch;
    public final String url;

    public UrlRequestLogCallback(UrlBatchTask urlBatchTask, String str) {
        this.batch = urlBatchTask;
        this.url = str;
    }

    @Override
    public void onResponse(HttpURLConnection httpURLConnection, String str) {
        try {
            int responseCode = httpURLConnection.getResponseCode();
            // A 200 and any other code are both logged at debug level; only an exception while
            // reading the code goes to the error log.
            if (responseCode == 200) {
                Log.d(AdTracker.getTag(), "getUrlRequest r :200 [" + this.url);
                return;
            }
            Log.d(AdTracker.getTag(), "getUrlRequest r :" + responseCode + " [" + this.url);
        } catch (Exception e) {
            Log.e(AdTracker.getTag(), "r: ", e);
        }
    }
}
