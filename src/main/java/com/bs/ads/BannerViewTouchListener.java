package com.bs.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the touch coordinates for the click macros; the click itself still fires.
 */
public class BannerViewTouchListener implements View.OnTouchListener {
    public final UnifiedBannerView banner;

    public BannerViewTouchListener(UnifiedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            banner.mc.setDown_x(event.getX());
            banner.mc.setDown_y(event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            banner.mc.setUp_x(event.getX());
            banner.mc.setUp_y(event.getY());
        }
        return false;
    }
}
