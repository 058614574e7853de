package com.bs.ads;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * Handles the dislike menu of the bytedance banner.
 */
public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final BannerAdWrapper bannerListener;
    public DislikeCallback(BannerAdWrapper wrapper) {
        this.bannerListener = wrapper;
    }

    @Override
    public void onSelected(int position, String value) {
        // Choosing a dislike reason clears the banner; cancelling or refusing leaves it shown.
        this.bannerListener.bannerView.removeAllViews();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }
}
