package com.bs.ads;

import android.view.View;

import java.util.TimerTask;

/**
 * Each second shows the seconds left on the count label; past zero the label becomes the close
 * button (onCountFinished).
 */
public class CountdownTask extends TimerTask {

    public final RewardADActivity activity;

    public CountdownTask(RewardADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            int left = RewardADActivity.getCountdownMillis(activity);
            if (left >= 0) {
                RewardADActivity.getCountTextView(activity).setVisibility(View.VISIBLE);
                RewardADActivity.getCountTextView(activity).setText(left / 1000 + " 秒");
                RewardADActivity.setCountdownMillis(activity, left - 1000);
                return;
            }
            activity.onCountFinished();
        });
    }
}
