/*
 * Starts loading a splash ad once the activity has the required permissions; otherwise it reports
 * a load failure to the listener.
 */
package com.bs.ads;

import android.app.Activity;

import com.bs.btmx.listener.SplashADListener;

public class SplashLoadTask implements Runnable {

    public final Activity activity;
    public final SplashADListener listener;
    public final SplashAD splash;

    public SplashLoadTask(SplashAD splashAD, Activity activity, SplashADListener splashADListener) {
        this.splash = splashAD;
        this.activity = activity;
        this.listener = splashADListener;
    }


    @Override
    public void run() {
        if (BaseAD.hasPermission(this.activity)) {
            this.splash.loadAD();
            return;
        }
        if (this.listener != null) {
            // Fails with code 2005; with a null listener the failure is silent and nothing loads.
            this.listener.onADLoadFail(2005);
        }
    }
}
