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
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            splashAd.macros.setDown_x(event.getX());
            splashAd.macros.setDown_y(event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            splashAd.macros.setUp_x(event.getX());
            splashAd.macros.setUp_y(event.getY());
        }
        return false;
    }
}
