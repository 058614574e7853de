/*
 * Each run re-initialises TTAdSdk with the stored ids and then loads the ad. The wrapper's
 * activity is used for both the init and the ad native.
 */
package com.bs.ads;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises Pangle with this app's ids, then requests one reward video. Results go to
 * RewardVideoLoadForwarder.
 */
public class RewardVideoRequest implements Runnable {
    public final RewardVideoAd videoAd;
    public final String appId;
    public final String appName;
    public final String codeId;

    public RewardVideoRequest(RewardVideoAd videoAd, String appId, String appName, String codeId) {
        this.videoAd = videoAd;
        this.appId = appId;
        this.appName = appName;
        this.codeId = codeId;
    }

    @Override
    public void run() {
        // Init comes before getAdManager in the same run, because the manager comes from the
        // initialised SDK.
        TTAdSdk.init(videoAd.activity, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .appName(appName)
                .debug(true)
                .directDownloadNetworkType(4, 5, 3)
                .supportMultiProcess(false)
                .build());
        // Deep links are allowed, and a 1080x1920 accepted image size asks for portrait creatives.
        // The forwarder gets this task so it can reach videoAd and the ids.
        TTAdSdk.getAdManager().createAdNative(videoAd.activity)
                .loadRewardVideoAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build(), new RewardVideoLoadForwarder(this));
    }
}
