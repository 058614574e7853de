/*
 * Hides the splash ad's skip container with GONE, freeing its layout space; a null container is
 * skipped.
 */
package com.bs.ads;

import android.view.View;

public class HideSkipTask implements Runnable {
    public final SplashAD splashAd;

    public HideSkipTask(SplashAD splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void run() {
        if (splashAd.skipContainer != null) {
            splashAd.skipContainer.setVisibility(View.GONE);
        }
    }
}
