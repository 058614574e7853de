package com.bs.ads;

import android.view.View;

/**
 * The count label once the countdown is over: reports the close (key 27), tells the listener and
 * closes the ad.
 */
public class CloseClickListener implements View.OnClickListener {

    public final RewardADActivity activity;

    public CloseClickListener(RewardADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RewardADActivity.reportTrackingEvent(activity, 27);
        if (RewardADActivity.sListener != null) {
            RewardADActivity.sListener.onADClose();
        }
        activity.finish();
    }
}
