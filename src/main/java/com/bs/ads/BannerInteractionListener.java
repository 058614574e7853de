/*
 * Forwards banner interaction callbacks to the UnifiedBannerView held by a BannerAdWrapper. A
 * click is first reported through reportClick and then passed to its adListener, and a show
 * becomes onADExposure. Both callbacks skip the listener when it is null.
 */
package com.bs.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTBannerAd;

public class BannerInteractionListener implements TTBannerAd.AdInteractionListener {
    public final BannerAdWrapper holder;

    public BannerInteractionListener(BannerAdWrapper holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked(View view, int type) {
        this.holder.bannerView.reportClick();
        if (this.holder.bannerView.adListener != null) {
            this.holder.bannerView.adListener.onADClicked();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (this.holder.bannerView.adListener != null) {
            this.holder.bannerView.adListener.onADExposure();
        }
    }
}
