/*
 * Runnable that initialises TTAdSdk with the given app id and app name, then requests one splash
 * ad for codeId with a 1080x1920 accepted image size. The SplashAD's fetchDelay is passed as the
 * load timeout. Results go to a SplashLoadListener, which reaches the SplashAD back through this
 * task.
 */
package com.bs.ads;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class SplashAdLoadTask implements Runnable {
    public final SplashAD splashAd;
    public final String appId;
    public final String appName;
    public final String codeId;

    public SplashAdLoadTask(SplashAD splashAd, String appId, String appName, String codeId) {
        this.splashAd = splashAd;
        this.appId = appId;
        this.appName = appName;
        this.codeId = codeId;
    }

    @Override
    public void run() {
        // Init has to come before getAdManager below, since the ad manager is taken from the
        // initialised SDK; the SplashAD's activity is the context for both.
        TTAdSdk.init(splashAd.activity, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .appName(appName)
                .debug(true)
                .directDownloadNetworkType(4, 5, 3)
                .supportMultiProcess(false)
                .build());

        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(splashAd.activity);
        mTTAdNative.loadSplashAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build(), new SplashLoadListener(this), splashAd.fetchDelay);
    }
}
