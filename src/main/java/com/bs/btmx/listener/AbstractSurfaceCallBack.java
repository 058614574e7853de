/*
 * Leaves surfaceChanged empty, so subclasses need only surfaceCreated and surfaceDestroyed.
 */
package com.bs.btmx.listener;

import android.view.SurfaceHolder;

public abstract class AbstractSurfaceCallBack implements SurfaceHolder.Callback {
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
