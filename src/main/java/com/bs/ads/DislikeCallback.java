/*
 * Handles the dislike menu of a bytedance banner: choosing a reason empties the AdView that holds
 * it, while cancel and refuse do nothing.
 */
package com.bs.ads;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final AdView banner;
    public DislikeCallback(AdView banner) {
        this.banner = banner;
    }

    @Override
    public void onSelected(int position, String value) {
        this.banner.removeAllViews();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }
}
