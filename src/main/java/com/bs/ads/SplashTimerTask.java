/*
 * Ticks a SplashView's countdown on the view's UI thread: each run either takes 1000 ms off
 * countdownMillis and reports what is left, or ends the countdown.
 */
package com.bs.ads;

import java.util.TimerTask;

public class SplashTimerTask extends TimerTask {
    public final SplashView splashView;

    public SplashTimerTask(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void run() {
        splashView.post(() -> {
            // Starting from 3000, the runs report 2000, 1000 and 0. The countdown finishes on the
            // run after that.
            if (splashView.countdownMillis > 0) {
                splashView.countdownMillis -= 1000;
                splashView.timeCountListener.onTimeCount(splashView.countdownMillis);
            } else {
                splashView.finishCountdown();
            }
        });
    }
}
