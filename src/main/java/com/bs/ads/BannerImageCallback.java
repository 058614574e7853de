/*
 * Receives a loaded banner bitmap, works out its width-to-height ratio, and posts a
 * BannerLayoutUpdater to the view's message queue, which sizes and fills the image view.
 */
package com.bs.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Computes the image aspect ratio and applies the bitmap on the banner's thread.
 */
public class BannerImageCallback implements BitmapCallBack {

    public final View view;
    public final ImageView imageView;
    public final int maxHeight;

    public BannerImageCallback(View view, ImageView imageView, int maxHeight) {
        this.view = view;
        this.imageView = imageView;
        this.maxHeight = maxHeight;
    }

    @Override
    public void onBitmapLoaded(Bitmap originBitmap) {
        // The ratio is width over height, so a 640x100 bitmap gives 6.4.
        float ratio = ((float) originBitmap.getWidth()) / ((float) originBitmap.getHeight());
        view.post(new BannerLayoutUpdater(this, ratio, originBitmap));
    }

    @Override
    public void onBitmapLoadedFail() {}

}
