package com.bs.ads;

import java.util.TimerTask;

/**
 * Timer task of setRefresh: each tick requests a new bid for the banner.
 */
public class RefreshTimerTask extends TimerTask {

    public final BannerView banner;

    public RefreshTimerTask(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.loadAD();
    }
}
