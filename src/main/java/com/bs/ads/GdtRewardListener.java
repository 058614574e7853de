/*
 * Passes each GDT reward video callback through, one to one, to the listener held by
 * RewardVideoAd. The listener is read from videoAd at each event, not captured once. A listener
 * set or replaced after loading therefore hears every later event.
 */
package com.bs.ads;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * Forwards GDT reward video events to the RewardVideoAd listener; dropped while it is null.
 */
public class GdtRewardListener implements RewardVideoADListener {

    public final RewardVideoAd videoAd;

    public GdtRewardListener(RewardVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onADLoad() {
        // A null listener turns every event into a silent no-op instead of an exception.
        if (videoAd.listener != null) {
            videoAd.listener.onADLoad();
        }
    }

    @Override
    public void onVideoCached() {
        if (videoAd.listener != null) {
            videoAd.listener.onVideoCached();
        }
    }

    @Override
    public void onADShow() {
        if (videoAd.listener != null) {
            videoAd.listener.onADShow();
        }
    }

    @Override
    public void onADExpose() {
        if (videoAd.listener != null) {
            videoAd.listener.onADExpose();
        }
    }

    @Override
    public void onReward() {
        if (videoAd.listener != null) {
            videoAd.listener.onReward();
        }
    }

    @Override
    public void onADClick() {
        if (videoAd.listener != null) {
            videoAd.listener.onADClick();
        }
    }

    @Override
    public void onVideoComplete() {
        if (videoAd.listener != null) {
            videoAd.listener.onVideoComplete();
        }
    }

    @Override
    public void onADClose() {
        if (videoAd.listener != null) {
            videoAd.listener.onADClose();
        }
    }

    /**
     * GDT's AdError is reduced to its integer code, which is all the app listener receives about
     * the failure.
     */
    @Override
    public void onError(AdError error) {
        if (videoAd.listener != null) {
            videoAd.listener.onError(error.getErrorCode());
        }
    }
}
