/*
 * Media callbacks for the splash video. Once prepared, it records readiness and duration, starts
 * playback and begins the splash countdown. A playback error tears the countdown down instead.
 */
package com.bs.ads;

import android.media.MediaPlayer;

import com.bs.btmx.listener.AbstractMediaListener;

public class MediaEventListener extends AbstractMediaListener {
    public final SplashAD splashAd;

    public MediaEventListener(SplashAD splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        splashAd.prepared = true;
        splashAd.duration = mp.getDuration();
        mp.start();
        splashAd.onPresent(false);
        splashAd.initTimeCount(splashAd.activity);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        splashAd.countDestroy();
        return true;
    }
}
