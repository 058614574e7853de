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
        banner.trackingReporter.recordTouch(event);
        return false;
    }
}
