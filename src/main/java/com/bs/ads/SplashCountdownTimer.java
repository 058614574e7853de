/*
 * Timer task that moves each tick onto the UI thread by posting SplashCountdownTask to the skip
 * container view.
 */
package com.bs.ads;

import java.util.TimerTask;

public class SplashCountdownTimer extends TimerTask {

    public final SplashAD splash;

    public SplashCountdownTimer(SplashAD splashAD) {
        this.splash = splashAD;
    }

    @Override
    public void run() {
        this.splash.skipContainer.post(new SplashCountdownTask(this));
    }
}
