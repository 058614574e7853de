package com.bs.ads;

/**
 * Builds the self-rendered banner on the handler's thread.
 */
public class BannerPostRunnable implements Runnable {

    public final UnifiedBannerView banner;

    public BannerPostRunnable(UnifiedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.initViews();
    }
}
