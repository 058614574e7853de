/*
 * UI-thread step for the splash skip text, posted by SplashTextTimer.
 */
package com.bs.ads;

import android.view.View;

public class SplashCountdownUpdater implements Runnable {
    public final SplashTextTimer timer;

    public SplashCountdownUpdater(SplashTextTimer splashTextTimer) {
        this.timer = splashTextTimer;
    }

    @Override
    public void run() {
        // Shows the remaining whole seconds before decrementing. Starting from 3000 it shows 3, 2,
        // 1 and 0, and the next tick, at -1000, ends the splash, so 0 stays on screen for one
        // tick.
        if (this.timer.splash.count_time >= 0) {
            this.timer.splash.tv_time_count_splash.setVisibility(View.VISIBLE);
            this.timer.splash.tv_time_count_splash.setText((this.timer.splash.count_time / 1000) + "  跳过");
            this.timer.splash.count_time -= 1000;
            return;
        }
        this.timer.splash.countDestroy();
    }
}
