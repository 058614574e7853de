package com.bs.ads;

import com.baidu.mobads.AdView;

/**
 * A Runnable that adds adView to owner.banner, so the add can be posted to another thread.
 */
public class AdViewAttachTask implements Runnable {

    public final BannerAdViewListener owner;
    public final AdView adView;

    public AdViewAttachTask(BannerAdViewListener owner, AdView adView) {

        this.owner = owner;
        this.adView = adView;
    }

    @Override
    public void run() {
        owner.banner.addView(adView);
    }
}
