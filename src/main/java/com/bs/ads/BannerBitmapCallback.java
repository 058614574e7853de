package com.bs.ads;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Computes the image aspect ratio and applies the bitmap on the banner's thread.
 */
public class BannerBitmapCallback implements BitmapCallBack {

    public final UnifiedBannerView banner;
    public final ImageView imageView;

    public BannerBitmapCallback(UnifiedBannerView banner, ImageView imageView) {
        this.banner = banner;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap originBitmap) {
        // Ratio is width over height; for example, a 600x150 image gives 4.0. Posting to
        // banner.view applies the layout change on that view's thread.
        float ratio = ((float) originBitmap.getWidth()) / ((float) originBitmap.getHeight());
        banner.view.post(new BitmapLayoutRunnable(this, ratio, originBitmap));
    }

    @Override
    public void onBitmapLoadedFail() {}

}
