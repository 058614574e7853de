package com.bs.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Forwards splash callbacks to target.owner.adProvider. Skip and time-over both end in
 * onADDismissed.
 */
public class SplashAdListener implements TTSplashAd.AdInteractionListener {

    public final SplashLoadListener target;

    public SplashAdListener(SplashLoadListener target) {
        this.target = target;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // The click is reported before the listener hears of it.
        target.owner.adProvider.reportClick();
        if (target.owner.adProvider.adListener != null) {
            target.owner.adProvider.adListener.onADClicked(true);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        target.owner.adProvider.onPresent(false);
    }

    @Override
    public void onAdSkip() {
        if (target.owner.adProvider.adListener != null) {
            target.owner.adProvider.adListener.onADDismissed();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (target.owner.adProvider.adListener != null) {
            target.owner.adProvider.adListener.onADDismissed();
        }
    }
}
