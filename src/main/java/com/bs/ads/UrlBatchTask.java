/*
 * Background task that posts each URL in order after substituting the click id key, logging
 * responses through UrlRequestLogCallback.
 */
package com.bs.ads;

import android.util.Log;

import app.util.HttpUtil;

public final class UrlBatchTask implements Runnable {
    public final String[] urls;
    public final String key;
    public UrlBatchTask(String[] ts, String str) {
        this.urls = ts;
        this.key = str;
    }
    @Override
    public void run() {
        int i = 0;
        while (true) {
            if (i >= urls.length) {
                return;
            }
            try {
                // Each URL is handled in its own try, so a bad URL is logged and the loop
                // continues; an empty array returns at once.
                String replaceClickId = AdUtils.replaceClickId(urls[i], this.key);
                HttpUtil.post(replaceClickId, "", null, 0L, new UrlRequestLogCallback(this, replaceClickId), null, null);
            } catch (Exception e) {
                Log.e(AdTracker.getTag(), "getUrlRequest run: ", e);
            }
            i += 1;
        }
    }
}
