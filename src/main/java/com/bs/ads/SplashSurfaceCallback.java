/*
 * Keeps the splash video player in step with its surface. When the surface appears the player is
 * bound to it, reloaded from videoUrl and moved to the saved position; when it goes away the
 * current position is saved and playback stops. SplashAD's isReady flag mirrors whether a surface
 * exists.
 */
package com.bs.ads;

import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bs.btmx.listener.AbstractSurfaceCallBack;

import java.io.IOException;

public class SplashSurfaceCallback extends AbstractSurfaceCallBack {
    public final SplashAD splashAd;
    public final String videoUrl;

    public SplashSurfaceCallback(SplashAD splashAd, String url) {
        this.splashAd = splashAd;
        this.videoUrl = url;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(splashAd.TAG, "surfaceCreated");
        splashAd.isReady = true;
        //视频播放器与Surface Video Score绑定

        splashAd.mp.setDisplay(surfaceHolder);
        // An empty URL only binds the display, and a player that is already playing is left as is
        // rather than reset.
        if (!"".equals(videoUrl)) {
            if (!splashAd.mp.isPlaying()) {
                try {
                    splashAd.mp.reset();
                    splashAd.mp.setDataSource(splashAd.activity, Uri.parse(videoUrl));
                    splashAd.mp.prepare();
                    // prepare() is synchronous, so the seek runs on a prepared player and resumes
                    // from the position surfaceDestroyed last stored.
                    splashAd.mp.seekTo(splashAd.position);
                    Log.d(splashAd.TAG, "续播时间：" + splashAd.position);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(splashAd.TAG, "surfaceDestroyed");
        splashAd.isReady = false;
        if (splashAd.mp != null && splashAd.mp.isPlaying()) {
            splashAd.position = splashAd.mp.getCurrentPosition();
            Log.d(splashAd.TAG, "当前播放时间：" + splashAd.position);
            //停止播放
            splashAd.mp.stop();
        }
    }
}
