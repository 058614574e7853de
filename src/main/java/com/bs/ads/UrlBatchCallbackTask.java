/*
 * Background task that sends each tracking URL in order as an empty HTTP post after macro
 * substitution, logs each response through UrlResponseLogCallback, and finally notifies an
 * optional done listener. A failure on one URL is logged and does not stop the rest.
 */
package com.bs.ads;

import android.util.Log;

import com.bs.btmx.e.TrackingReporter;

import app.util.HttpUtil;

public final class UrlBatchCallbackTask implements Runnable {
    public final String[] urls;

    public final TrackingReporter callback;
    public final int mode;
    public final int level;
    public final AdTracker.DoneListener doneListener;

    /**
     * mode and level are used only by the coordinate macro replacement.
     */
    public UrlBatchCallbackTask(String[] urls, TrackingReporter trackingReporter, int mode, int level,
            AdTracker.DoneListener doneListener) {
        this.urls = urls;
        this.callback = trackingReporter;
        this.mode = mode;
        this.level = level;
        this.doneListener = doneListener;
    }

    @Override
    public void run() {
        int i = 0;
        while (true) {
            if (i < urls.length) {
                try {
                    String replaceMacros1;
                    // URLs carrying either down-coordinate placeholder are expanded with
                    // replaceMacros3, which also takes mode and level; all others use
                    // replaceMacros1 with just the reporter.
                    if (urls[i].contains(AdUtils.DOWN_X_PLACEHOLDER) || this.urls[i].contains(AdUtils.DOWN_Y_PLACEHOLDER)) {
                        replaceMacros1 = AdUtils.replaceMacros3(this.urls[i], this.callback, this.mode, this.level);
                    } else {
                        replaceMacros1 = AdUtils.replaceMacros1(this.urls[i], this.callback);
                    }
                    HttpUtil.post(replaceMacros1, "", null, 0L, new UrlResponseLogCallback(this, replaceMacros1), null, null);
                } catch (Exception e) {
                    Log.e(AdTracker.getTag(), "run: ", e);
                }
                i += 1;
            } else if (this.doneListener != null) {
                this.doneListener.onDone(null);
                return;
            } else {
                return;
            }
        }
    }
}
