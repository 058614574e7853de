package com.bs.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Computes the image aspect ratio and applies the bitmap on the banner's thread.
 */
public class BannerImageCallback implements BitmapCallBack {

    public final UnifiedBannerView banner;
    public final ImageView imageView;

    public BannerImageCallback(UnifiedBannerView banner, ImageView imageView) {
        this.banner = banner;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap originBitmap) {
        // Ratio is width over height; for example, a 1200x300 image gives 4.0. BannerLayoutUpdater
        // applies it on the banner view's thread.
        float ratio = ((float) originBitmap.getWidth()) / ((float) originBitmap.getHeight());
        banner.view.post(new BannerLayoutUpdater(this, ratio, originBitmap));
    }

    @Override
    public void onBitmapLoadedFail() {}

}
