/*
 * Drives one Pangle banner through load, render and display. The load callback makes this object
 * the interaction listener and starts rendering, and the render result decides whether a view is
 * shown or the banner falls back through solveAD.
 */
package com.bs.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Pangle express banner for BannerView: the first ad is rendered and its view replaces the banner's
 * content; clicks and shows are forwarded, and errors move on to the next bid.
 */
public class TTBannerListener implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    public final BannerView bannerView;

    public TTBannerListener(BannerView b) {
        this.bannerView = b;
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list returns without calling solveAD, so no fallback happens in that
        // case.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        TTNativeExpressAd ad = ads.get(0);
        // Set before render so that the render results and the click and show events reach this
        // object.
        ad.setExpressInteractionListener(this);
        bannerView.bindDownloadListener(ad);
        ad.setDislikeCallback(bannerView.act, new DislikeCallback(bannerView));
        ad.render();
    }

    @Override
    public void onError(int i, String s) {
        // Unlike onRenderFail, a load error also clears the current views before solveAD.
        bannerView.removeAllViews();
        bannerView.solveAD();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Only the freshly rendered view stays; anything shown before is removed.
        bannerView.removeAllViews();
        bannerView.addView(view);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        bannerView.solveAD();
    }

    @Override
    public void onAdClicked(View view, int type) {
        // reportClick runs before the listener is told, and it runs even when no listener is set.
        bannerView.reportClick();
        if (bannerView.adListener != null) {
            bannerView.adListener.onADClicked();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (bannerView.adListener != null) {
            bannerView.adListener.onADExposure();
        }
    }
}
