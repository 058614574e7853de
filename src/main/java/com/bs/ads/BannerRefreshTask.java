package com.bs.ads;

import java.util.TimerTask;

/**
 * Timer task of setRefresh: each tick requests a new bid for the banner.
 */
public class BannerRefreshTask extends TimerTask {

    public final UnifiedBannerView banner;

    public BannerRefreshTask(UnifiedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.loadAD();
    }
}
