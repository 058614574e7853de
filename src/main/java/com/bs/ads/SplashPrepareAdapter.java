/*
 * Routes SplashView's preparation results to SplashAD: failure goes to solveNoAD and success to
 * onPresent(false).
 */
package com.bs.ads;

public class SplashPrepareAdapter implements SplashView.SplashPrepareListener {

    public final SplashAD splash;

    public SplashPrepareAdapter(SplashAD splashAD) {
        this.splash = splashAD;
    }

    @Override
    public void onADLoadFail() {
        this.splash.solveNoAD();
    }

    @Override
    public void onADPrepared() {
        this.splash.onPresent(false);
    }
}
