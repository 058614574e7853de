package com.bs.ads;

import android.app.Activity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT banner events: a received banner is added on the activity's UI thread, a failure moves on to
 * the next bid, and the rest are forwarded to the banner's adListener.
 */
public class UnifiedBannerListener implements UnifiedBannerADListener {

    public final BannerView banner;
    public final Activity activity;

    public UnifiedBannerListener(BannerView banner, Activity activity) {
        this.banner = banner;
        this.activity = activity;
    }

    @Override
    public void onNoAD(AdError error) {
        banner.solveAD();
    }

    @Override
    public void onADReceive() {
        banner.removeAllViews();
        activity.runOnUiThread(new AdViewAttachTask(banner, banner.bv));
    }

    @Override
    public void onADExposure() {
        if (banner.adListener != null) {
            banner.adListener.onADExposure();
        }
    }

    @Override
    public void onADClosed() {
        if (banner.adListener != null) {
            banner.adListener.onADClosed();
        }
    }

    @Override
    public void onADClicked() {
        banner.reportClick();
        if (banner.adListener != null) {
            banner.adListener.onADClicked();
        }
    }
}
