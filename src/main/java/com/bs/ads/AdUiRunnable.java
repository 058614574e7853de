package com.bs.ads;

/**
 * Sets the GDT banner's refresh interval and loads it.
 */
public class AdUiRunnable implements Runnable {

    public final BannerView bannerView;

    public AdUiRunnable(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void run() {
        bannerView.bv.setRefresh(bannerView.minRefreshTime);
        bannerView.bv.loadAD();
    }
}
