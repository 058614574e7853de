/*
 * Watches a download ad's progress for a UnifiedBannerView. Only onDownloadActive acts: the first
 * time it fires it logs the app name and sets the banner's mHasShowDownloadActive, so later
 * progress calls stay silent. Every other callback is empty.
 */
package com.bs.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download progress of a Pangle download ad; the first active state is logged once per banner.
 */
public class BannerDownloadListener implements TTAppDownloadListener {
    public final UnifiedBannerView banner;

    public BannerDownloadListener(UnifiedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The flag lives on the banner rather than here, so it holds for any listener built for
        // that banner.
        if (!banner.mHasShowDownloadActive) {
            banner.mHasShowDownloadActive = true;
            Log.d(UnifiedBannerView.TAG, "onDownloadActive: " + appName);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
