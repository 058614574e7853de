/*
 * Close-button handler for the splash ad: it ends the countdown and, for type 5 ads, also reports
 * video state 27.
 */
package com.bs.ads;

import android.view.View;

public class SplashCloseClickListener implements View.OnClickListener {
    public final SplashAD splash;

    public SplashCloseClickListener(SplashAD splashAD) {
        this.splash = splashAD;
    }

    @Override
    public void onClick(View view) {
        this.splash.countDestroy();
        if (this.splash.type == 5) {
            this.splash.reportVideoState(27);
        }
    }
}
