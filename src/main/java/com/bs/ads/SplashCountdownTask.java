/*
 * Main-thread step of the splash countdown, posted by SplashCountdownTimer on each tick.
 */
package com.bs.ads;

public class SplashCountdownTask implements Runnable {

    public final SplashCountdownTimer task;

    public SplashCountdownTask(SplashCountdownTimer countdownTimer) {
        this.task = countdownTimer;
    }

    @Override
    public void run() {
        // While the count is positive, it is decremented by 1000 and the new value is reported.
        // For example, 3000 reports 2000, 1000 and 0, and the tick after reaching 0 calls
        // countDestroy.
        if (this.task.splash.count_time > 0) {
            this.task.splash.count_time -= 1000;
            this.task.splash.timeCountListener.onTimeCount(this.task.splash.count_time);
        } else {
            this.task.splash.countDestroy();
        }
    }
}
