/*
 * Runs on the banner view's thread after an image loads: it fixes the image view's height at
 * maxHeight, scales the width by the bitmap's ratio, and then sets the bitmap.
 */
package com.bs.ads;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

public class BannerLayoutUpdater implements Runnable {

    public final BannerImageCallback holder;
    public final float ratio;
    public final Bitmap bitmap;

    public BannerLayoutUpdater(BannerImageCallback holder,
            float ratio, Bitmap bitmap) {
        this.holder = holder;
        this.ratio = ratio;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // With ratio 6.4 and maxHeight 100, the width is 640, and the int cast drops any fraction.
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (ratio * holder.maxHeight), holder.maxHeight));
        holder.imageView.setImageBitmap(bitmap);
    }

}
