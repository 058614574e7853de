package com.bs.ads;

/**
 * Sets the GDT banner's refresh interval and loads it.
 */
public class GdtBannerLoadTask implements Runnable {

    /**
     * Holds the banner whose next ad this task requests when run.
     */
    public final UnifiedBannerView bannerView;

    public GdtBannerLoadTask(UnifiedBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void run() {
        // The refresh interval is set from minRefreshTime before each new load is requested.
        bannerView.bv.setRefresh(bannerView.minRefreshTime);
        bannerView.bv.loadAD();
    }

}
