/*
 * Timer task that posts SplashCountdownUpdater to the countdown text view so the text changes on
 * the UI thread.
 */
package com.bs.ads;

import java.util.TimerTask;

public class SplashTextTimer extends TimerTask {

    public final SplashAD splash;

    public SplashTextTimer(SplashAD splashAD) {
        this.splash = splashAD;
    }

    @Override
    public void run() {
        this.splash.tv_time_count_splash.post(new SplashCountdownUpdater(this));
    }
}
