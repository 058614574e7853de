/*
 * Receives the splash load result for a SplashAdLoadTask. An error, a timeout or a null ad all end
 * in the SplashAD's solveNoAD. A loaded ad has its splash view put into the SplashAD's adContainer
 * and gets a SplashAdListener for its later interaction events.
 */
package com.bs.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashLoadListener implements TTAdNative.SplashAdListener {
    public final SplashAdLoadTask splashAdLoadTask;

    public SplashLoadListener(SplashAdLoadTask splashAdLoadTask) {
        this.splashAdLoadTask = splashAdLoadTask;
    }

    @Override
    public void onError(int code, String message) {
        splashAdLoadTask.splashAd.solveNoAD();
    }

    @Override
    public void onTimeout() {
        splashAdLoadTask.splashAd.solveNoAD();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (ad == null) {
            splashAdLoadTask.splashAd.solveNoAD();
            return;
        }
        //获取SplashView
        View view = ad.getSplashView();

        // The container is cleared first so that the splash view becomes its only child.
        splashAdLoadTask.splashAd.adContainer.removeAllViews();
        //把SplashView 添加到ViewGroup中
        splashAdLoadTask.splashAd.adContainer.addView(view);

        ad.setSplashInteractionListener(new SplashAdListener(this));

    }
}
