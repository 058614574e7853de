package com.bs.ads;

import android.media.MediaPlayer;

import com.bs.btmx.listener.AbstractMediaListener;

/**
 * Starts the video once prepared (the first time also the exposure, the show and a countdown as
 * long as the video); at its end reports completion (key 25) and grants the reward.
 */
public class RewardMediaListener extends AbstractMediaListener {

    public final RewardADActivity activity;

    public RewardMediaListener(RewardADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (!RewardADActivity.isStarted(activity)) {
            RewardADActivity.setStarted(activity, true);
            RewardADActivity.setCountdownMillis(activity, mp.getDuration());
            RewardADActivity.startCountdown(activity, activity);
            RewardADActivity.exposeAd(activity);
            if (RewardADActivity.sListener != null) {
                RewardADActivity.sListener.onADShow();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        RewardADActivity.setFinished(activity, true);
        RewardADActivity.reportTrackingEvent(activity, 25);
        if (RewardADActivity.sListener != null) {
            RewardADActivity.sListener.onVideoComplete();
            RewardADActivity.sListener.onReward();
        }
    }
}
