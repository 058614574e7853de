/*
 * Receives the result of an image load: either a bitmap or a failure.
 */
package com.bs.ads;

import android.graphics.Bitmap;

public interface BitmapCallBack {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapLoadedFail();
}
