// Stand-in for the Pangle (穿山甲, ByteDance) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Every load answers on the main thread with placeholder ads. */
public class TTAdNative {
    public final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * This stub ignores slot and timeoutMs and never calls onError or onTimeout, unlike the Pangle
     * SDK, whose loads request ads over the network and report failures and timeouts through those
     * callbacks.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        TTAdSdk.runLater(() -> listener.onSplashAdLoad(new TTSplashAd(TTAdSdk.adView(context))), 0);
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        TTAdSdk.runLater(() -> listener.onBannerAdLoad(new TTBannerAd(TTAdSdk.adView(context))), 0);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        TTAdSdk.runLater(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(TTAdSdk.adView(context)));
            }
            listener.onNativeExpressAdLoad(ads);
        }, 0);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTAdSdk.runLater(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(TTAdSdk.adView(context)));
            listener.onRewardVideoCached();
        }, 0);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
