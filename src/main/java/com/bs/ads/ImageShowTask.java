package com.bs.ads;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows a type 5 bid: a video URL (.mp4) plays through initSplahVideo, any other URL is shown as
 * an image with the countdown label.
 */
public class ImageShowTask implements Runnable {
    public final SplashAD splashAd;
    public final String url;

    public ImageShowTask(SplashAD splashAd, String url) {
        this.splashAd = splashAd;
        this.url = url;
    }

    @Override
    public void run() {
        if (url.endsWith(".mp4")) {
            splashAd.initSplahVideo(url);
            return;
        }
        ImageView iv = new ImageView(splashAd.activity);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new VideoClickListener(splashAd));
        splashAd.adVideoContainer.addView(iv);
        splashAd.adContainer.addView(splashAd.adVideoContainer);
        AdTracker.loadImageInto(url, iv);
        splashAd.onPresent(false);
        splashAd.initTimeCount(splashAd.activity);
    }
}
