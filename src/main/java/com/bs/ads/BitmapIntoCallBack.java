/*
 * Shows a loaded bitmap in the ImageView it was built with. A failed load leaves the view
 * unchanged.
 */
package com.bs.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * AdTracker.loadImageInto: puts the loaded bitmap into its ImageView.
 */
public class BitmapIntoCallBack implements BitmapCallBack {
    public final ImageView imageView;

    public BitmapIntoCallBack(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // BitmapLoadTask delivers on the main thread, which is where Android allows view changes.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapLoadedFail() {
    }
}
