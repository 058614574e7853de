/*
 * TimerTask that polls the SplashAD's media player position and reports playback milestones: 22 at
 * a quarter, 23 at half and 24 at three quarters of duration. Flags on the SplashAD make sure each
 * milestone is sent once, and a duration of 0 sends nothing.
 */
package com.bs.ads;

import android.util.Log;

import java.util.TimerTask;

public class VideoProgressTask extends TimerTask {
    public final SplashAD splashAd;

    public VideoProgressTask(SplashAD splashAD) {
    	super();
        this.splashAd = splashAD;
    }

    @Override
    public void run() {
        if (splashAd.mp != null) {
            long progress = splashAd.mp.getCurrentPosition();
            if (splashAd.duration != 0) {
                // Half is tested first and the chain stops at the first match, so one run sends at
                // most one milestone. With a duration of 8000 and position 5000 reached before any
                // report, half goes out first and quarter follows on the next run.
                if (progress >= splashAd.duration / 2 && !splashAd.middle_report) {
                    splashAd.reportVideoState(23);
                    splashAd.middle_report = true;
                    Log.d(splashAd.TAG, "run: mid report");
                } else if (progress >= splashAd.duration / 4 && !splashAd.quarter_report) {
                    splashAd.reportVideoState(22);
                    splashAd.quarter_report = true;
                    Log.d(splashAd.TAG, "run: quarter_report report");
                } else if (progress >= splashAd.duration * 3 / 4 && !splashAd.three_quarter_report) {
                    splashAd.reportVideoState(24);
                    splashAd.three_quarter_report = true;
                    Log.d(splashAd.TAG, "run: three_quarter_report report");
                }
            }
        }
    }
}
