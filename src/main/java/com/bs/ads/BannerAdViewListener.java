/*
 * Connects the banner SDK's AdViewListener callbacks to a UnifiedBannerView. Show, click and close
 * events go to the banner's adListener when one is set, and a click is first reported through
 * reportClick. A ready ad view is attached through AdViewAttachTask, and a failure hands control
 * back to the banner's solveAD.
 */
package com.bs.ads;

import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public class BannerAdViewListener implements AdViewListener {
    public final UnifiedBannerView banner;

    public BannerAdViewListener(UnifiedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onAdSwitch() {
    }

    @Override
    public void onAdShow(JSONObject info) {
        if (banner.adListener != null) {
            banner.adListener.onADExposure();
        }
    }

    @Override
    public void onAdReady(com.baidu.mobads.AdView adView) {
        // Attaching is posted through the banner's activity so that it runs on the UI thread,
        // whatever thread delivered this callback.
        banner.act.runOnUiThread(new AdViewAttachTask(banner, adView));
    }

    @Override
    public void onAdFailed(String reason) {
        banner.solveAD();
    }

    @Override
    public void onAdClick(JSONObject info) {
        banner.reportClick();
        if (banner.adListener != null) {
            banner.adListener.onADClicked();
        }
    }

    @Override
    public void onAdClose(JSONObject info) {
        if (banner.adListener != null) {
            banner.adListener.onADClosed();
        }
    }
}
