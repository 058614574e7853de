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
        banner.mc.recordTouch(event);
        return false;
    }
}
