/*
 * Ties the reward video's MediaPlayer to its surface. On creation it prepares the video URL on
 * that surface and resumes at the saved position; on destruction it saves the position and stops
 * playback. The ready flag in RewardADActivity follows whether the surface exists, and the saved
 * position links each destroy to the next create.
 */
package com.bs.ads;

import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bs.btmx.listener.AbstractSurfaceCallBack;

import java.io.IOException;

public class RewardVideoSurfaceCallBack extends AbstractSurfaceCallBack {
    public final RewardADActivity activity;
    public final String videoUrl;

    public RewardVideoSurfaceCallBack(RewardADActivity activity, String videoUrl) {
        this.activity = activity;
        this.videoUrl = videoUrl;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        Log.d(activity.TAG, "surfaceCreated");

        RewardADActivity.setReady(activity, true);

        // An empty URL or a player that is already playing skips setup; prepare is synchronous, so
        // this callback blocks until the source is ready.
        if (!"".equals(videoUrl) && !RewardADActivity.getMediaPlayer(activity).isPlaying()) {

            try {
                RewardADActivity.getMediaPlayer(activity).reset();
                // The display is attached after the reset and before prepare, so the video renders
                // into this surface.
                RewardADActivity.getMediaPlayer(activity).setDisplay(surfaceHolder);
                RewardADActivity.getMediaPlayer(activity).setDataSource(activity, Uri.parse(videoUrl));
                RewardADActivity.getMediaPlayer(activity).prepare();
                // Resumes from the position saved by surfaceDestroyed, e.g. a saved 15000 ms
                // restarts 15 seconds in.
                RewardADActivity.getMediaPlayer(activity).seekTo(RewardADActivity.getPlaybackPosition(activity));

                Log.d(activity.TAG, "续播时间：" + RewardADActivity.getPlaybackPosition(activity));

            } catch (IOException e) {
                e.printStackTrace();
                // Nothing can play: the error is reported and the ad closes, as without a bid.
                if (RewardADActivity.sListener != null)
                    RewardADActivity.sListener.onError(2006);
                activity.finish();
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(activity.TAG, "surfaceDestroyed");
        RewardADActivity.setReady(activity, false);

        if (RewardADActivity.getMediaPlayer(activity) != null && RewardADActivity.getMediaPlayer(activity).isPlaying()) {

            // The position is saved before stop, since a stopped player needs the reset and
            // prepare that surfaceCreated performs before it can play again.
            RewardADActivity.savePlaybackPosition(activity, RewardADActivity.getMediaPlayer(activity).getCurrentPosition());

            Log.d(activity.TAG, "当前播放时间：" + RewardADActivity.getPlaybackPosition(activity));

            RewardADActivity.getMediaPlayer(activity).stop();

        }

    }

}
