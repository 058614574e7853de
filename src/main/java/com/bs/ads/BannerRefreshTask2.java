package com.bs.ads;

/**
 * Refresh task that requests the next banner ad.
 */
public class BannerRefreshTask2 implements Runnable {

    /**
     * Holds the banner whose next ad this task requests when run.
     */
    public final UnifiedBannerView bannerView;

    public BannerRefreshTask2(UnifiedBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void run() {
        // The refresh interval is set from minRefreshTime before each new load is requested.
        bannerView.bv.setRefresh(bannerView.minRefreshTime);
        bannerView.bv.loadAD();
    }

}
