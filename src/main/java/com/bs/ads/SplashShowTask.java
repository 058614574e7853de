/*
 * Runnable that builds the splash's views, then shows the ad to the splash's own listener.
 */
package com.bs.ads;

public class SplashShowTask implements Runnable {
    public final SplashAD splashAd;
    public SplashShowTask(SplashAD splashAd){
        this.splashAd = splashAd;
    }
    @Override
    public void run() {
        this.splashAd.initViews();
        splashAd.showAD(splashAd.adListener);
    }
}
