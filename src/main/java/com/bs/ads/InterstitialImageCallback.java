package com.bs.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;

/**
 * Puts the loaded image into the interstitial and pops it up in the middle of the activity.
 */
public class InterstitialImageCallback implements BitmapCallBack {
    public final InterstitialAdPopWindow window;
    public final Activity activity;

    public InterstitialImageCallback(InterstitialAdPopWindow window, Activity activity) {
        this.window = window;
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        InterstitialAdPopWindow.getImageView(window).setImageBitmap(bitmap);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onBitmapLoadedFail() {
        Log.e(InterstitialAdPopWindow.getTag(), "onBitmapLoadedFail");
    }
}
