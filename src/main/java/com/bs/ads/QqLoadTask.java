/*
 * Loads a GDT splash ad and acts as its listener. run builds the GDT SplashAD from the wrapper's
 * activity, skip container, ids and fetchDelay, stores it in splashAd.spa and shows it in
 * adContainer. Callbacks then map to the wrapper: present goes to onPresent, click goes to
 * reportClick plus the app listener, dismissal goes to the app listener, and no ad goes to
 * solveNoAD.
 */
package com.bs.ads;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class QqLoadTask implements Runnable, SplashADListener {
    public final SplashAD splashAd;
    public final String appId;
    public final String posId;

    public QqLoadTask(SplashAD splashAd, String appId, String posId) {
        this.splashAd = splashAd;
        this.appId = appId;
        this.posId = posId;
    }

    @Override
    public void run() {
        splashAd.spa = new com.qq.e.ads.splash.SplashAD(splashAd.activity, splashAd.skipContainer, appId, posId, this, splashAd.fetchDelay);
        splashAd.spa.fetchAndShowIn(splashAd.adContainer);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADPresent() {
        splashAd.onPresent(false);
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
        splashAd.reportClick();
        if (splashAd.adListener != null) {
            splashAd.adListener.onADClicked(true);
        }
    }

    @Override
    public void onADDismissed() {
        if (splashAd.adListener != null) {
            splashAd.adListener.onADDismissed();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        splashAd.solveNoAD();
    }
}
