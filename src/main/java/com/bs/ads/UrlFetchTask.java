package com.bs.ads;

import android.util.Log;

public final class UrlFetchTask implements Runnable {

    public final String url;

    public UrlFetchTask(String urlStr) {
        this.url = urlStr;
    }

    @Override
    public void run() {
        try {
            HttpUtils.request(this.url, null, new ResponseLogger(this));
        } catch (Exception e) {
            Log.e(AdTracker.getTag(), "run: ", e);
        }
    }
}
