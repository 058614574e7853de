/*
 * Feeds every touch on the splash into the SplashAD's macros, which keep the down and up points
 * for click reporting.
 */
package com.bs.ads;

import android.view.MotionEvent;
import android.view.View;

public class SplashViewTouchListener implements View.OnTouchListener {
    public final SplashAD splashAd;

    public SplashViewTouchListener(SplashAD splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        splashAd.macros.recordTouch(event);
        // Returning false leaves the event unconsumed, so the view's click handling still fires.
        return false;
    }
}
