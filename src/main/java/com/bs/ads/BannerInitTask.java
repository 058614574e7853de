package com.bs.ads;

/**
 * Builds the self-rendered banner on the handler's thread.
 */
public class BannerInitTask implements Runnable {

    public final BannerView banner;

    public BannerInitTask(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.initViews();
    }
}
