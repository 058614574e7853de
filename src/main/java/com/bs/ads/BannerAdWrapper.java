/*
 * Receives the result of a bytedance banner request made by UnifiedBannerView. A loaded banner
 * view replaces the host's children and gets interaction, download and dislike handlers; an error
 * clears the host and moves on to the next bid through solveAD.
 */
package com.bs.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;

public class BannerAdWrapper implements TTAdNative.BannerAdListener {
    public final UnifiedBannerView bannerView;

    public BannerAdWrapper(UnifiedBannerView b) {
        this.bannerView = b;
    }

    @Override
    public void onBannerAdLoad(TTBannerAd ad) {
        // A null ad or null view returns without calling solveAD, so no other bid is tried.
        if (ad == null) {
            return;
        }
        //获取广告view
        View adView = ad.getBannerView();
        if (adView == null) {
            return;
        }
        bannerView.removeAllViews();
        bannerView.addView(adView);
        ad.setBannerInteractionListener(new BannerInteractionListener(this));
        bannerView.bindDownloadListener(ad);
        ad.setShowDislikeIcon(new DislikeCallback(bannerView));
    }

    @Override
    public void onError(int i, String s) {
        bannerView.removeAllViews();
        bannerView.solveAD();
    }
}
