/*
 * Timer tick for the splash skip hint, posted to the view's thread; it shows whole seconds left
 * and lowers countdownMillis by 1000.
 */
package com.bs.ads;

import android.view.View;

import java.util.TimerTask;

public class HintCountdownTask extends TimerTask {
    public final SplashView splashView;

    public HintCountdownTask(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void run() {
        splashView.post(() -> {
            // For example, 3000 shows 3, 2, 1 and 0 over four ticks; the value is then -1000, so
            // the fifth tick finishes.
            if (splashView.countdownMillis >= 0) {
                splashView.hintView.setVisibility(View.VISIBLE);
                splashView.hintView.setText((splashView.countdownMillis / 1000) + "  跳过");
                splashView.countdownMillis -= 1000;
            } else {
                splashView.finishCountdown();
            }
        });
    }
}
