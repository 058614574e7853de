package com.bs.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the touch coordinates for the click macros; the click itself still fires.
 */
public class BannerTouchListener implements View.OnTouchListener {
    public final BannerView banner;

    public BannerTouchListener(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            banner.trackingReporter.setDown_x(event.getX());
            banner.trackingReporter.setDown_y(event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            banner.trackingReporter.setUp_x(event.getX());
            banner.trackingReporter.setUp_y(event.getY());
        }
        return false;
    }
}
