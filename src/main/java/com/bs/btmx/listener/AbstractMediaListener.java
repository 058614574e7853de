/*
 * Lets a player register one object for all its MediaPlayer callbacks, with every method doing
 * nothing by default.
 */
package com.bs.btmx.listener;

import android.media.MediaPlayer;

/**
 * All six MediaPlayer listeners in one; subclasses override the events they use.
 */
public abstract class AbstractMediaListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener {
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * False marks info events as not handled.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Returning false from onError makes MediaPlayer also call its completion listener after an
     * error.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onSeekComplete(MediaPlayer mp) {
    }

    public void onPrepared(MediaPlayer mp) {
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
