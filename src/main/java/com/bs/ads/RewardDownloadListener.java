/*
 * Pangle download listener built around a RewardVideoLoadForwarder. All six callbacks, from idle
 * through installed, return at once, so a paused, failed or finished download changes nothing in
 * the ad flow.
 */
package com.bs.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download events of a Pangle reward video's app; the SDK takes no action on them.
 */
public class RewardDownloadListener implements TTAppDownloadListener {

    public final RewardVideoLoadForwarder forwarder;

    public RewardDownloadListener(RewardVideoLoadForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void onIdle() {
    }

    /**
     * The byte counts are ignored, so no progress is shown.
     */
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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
