/*
 * Background task that sends one empty HTTP post to a fixed URL and logs the response through
 * ResponseLogger; exceptions are logged, not thrown.
 */
package com.bs.ads;

import android.util.Log;

import app.util.HttpUtil;

public final class UrlFetchTask implements Runnable {

    public final String url;

    public UrlFetchTask(String urlStr) {
        this.url = urlStr;
    }

    @Override
    public void run() {
        try {
            HttpUtil.post(this.url, "", null, 0L, new ResponseLogger(this), null, null);
        } catch (Exception e) {
            Log.e(AdTracker.getTag(), "run: ", e);
        }
    }
}
