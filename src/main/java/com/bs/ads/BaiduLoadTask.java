/*
 * When run, creates the splash SDK's ad in splashAd's container and listens to it. Its events map
 * onto SplashAD: present goes to onPresent, dismiss is forwarded, failure falls back to solveNoAD,
 * and a click is reported and then forwarded.
 */
package com.bs.ads;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

public class BaiduLoadTask implements Runnable, SplashAdListener {
    public final SplashAD splashAd;
    public final String posId;

    public BaiduLoadTask(SplashAD splashAd, String posId) {
        this.splashAd = splashAd;
        this.posId = posId;
    }

    @Override
    public void run() {
        // The created ad is kept in spaBd. Passing this as listener routes the ad's events to the
        // methods below.
        splashAd.spaBd = new SplashAd(splashAd.activity, splashAd.adContainer, this, posId, true);
    }

    @Override
    public void onAdPresent() {
        splashAd.onPresent(false);
    }

    @Override
    public void onAdDismissed() {
        if (splashAd.adListener != null) {
            splashAd.adListener.onADDismissed();
        }
    }

    @Override
    public void onAdFailed(String reason) {
        splashAd.solveNoAD();
    }

    @Override
    public void onAdClick() {
        splashAd.reportClick();
        if (splashAd.adListener != null) {
            splashAd.adListener.onADClicked(true);
        }
    }
}
