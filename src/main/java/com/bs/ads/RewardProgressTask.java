/*
 * Timer task that polls the reward video's MediaPlayer for quarter points.
 */
package com.bs.ads;

import android.media.MediaPlayer;

import java.util.TimerTask;

/**
 * Reports the quarter, middle and three-quarter points (keys 22, 23, 24) once each, in order;
 * videoState counts the points reported.
 */
public class RewardProgressTask extends TimerTask {

    public final RewardADActivity activity;

    public RewardProgressTask(RewardADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaPlayer mp = RewardADActivity.getMediaPlayer(activity);
        // The tick is skipped until a started player with a positive duration exists, which also
        // keeps the division defined.
        if (mp != null && RewardADActivity.isStarted(activity) && mp.getDuration() > 0) {
            int state = RewardADActivity.getVideoState(activity);
            // position*4/duration is the quarter reached. At 30s of 60s, 120/60 = 2, so with state
            // 1 key 23 fires. Only one key is sent per tick, even if several quarters have been
            // passed.
            if (state < 3 && mp.getCurrentPosition() * 4L / mp.getDuration() > state) {
                RewardADActivity.reportTrackingEvent(activity, 22 + state);
                RewardADActivity.setVideoState(activity, state + 1);
            }
        }
    }
}
