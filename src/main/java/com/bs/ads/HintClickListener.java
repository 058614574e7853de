/*
 * A tap on the skip hint ends the splash countdown at once, without waiting it out.
 */
package com.bs.ads;

import android.view.View;

public class HintClickListener implements View.OnClickListener {
    public final SplashView splashView;

    public HintClickListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onClick(View v) {
        splashView.finishCountdown();
    }
}
