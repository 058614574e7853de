/*
 * Turns TTSplashAd interaction events into calls on the splash ad that target reaches through its
 * splashAdLoadTask; that ad's adListener may be null and is checked before each forward.
 */
package com.bs.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Forwards splash callbacks to target.splashAdLoadTask.splashAd. Skip and time-over both end in
 * onADDismissed.
 */
public class SplashAdListener implements TTSplashAd.AdInteractionListener {

    public final SplashLoadListener target;

    public SplashAdListener(SplashLoadListener target) {
        this.target = target;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // The click is reported before the listener is told, and the listener gets true.
        target.splashAdLoadTask.splashAd.reportClick();
        if (target.splashAdLoadTask.splashAd.adListener != null) {
            target.splashAdLoadTask.splashAd.adListener.onADClicked(true);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        // A show only calls onPresent(false); the listener is not called directly here.
        target.splashAdLoadTask.splashAd.onPresent(false);
    }

    @Override
    public void onAdSkip() {
        if (target.splashAdLoadTask.splashAd.adListener != null) {
            target.splashAdLoadTask.splashAd.adListener.onADDismissed();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (target.splashAdLoadTask.splashAd.adListener != null) {
            target.splashAdLoadTask.splashAd.adListener.onADDismissed();
        }
    }
}
