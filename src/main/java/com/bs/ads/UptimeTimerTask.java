package com.bs.ads;

import android.os.SystemClock;

import java.util.TimerTask;

/** Stores how long the SDK has run since Kre.startTimer. */
public class UptimeTimerTask extends TimerTask {
    public final Prefs prefs;

    public UptimeTimerTask(Prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void run() {
        prefs.putLong("uptime", SystemClock.uptimeMillis() - Kre.getStartTime());
    }
}
