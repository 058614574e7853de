/*
 * Runnable that finishes a splash ad once its bitmap has loaded. It lays out the SplashView from
 * the bid's creative type and the image's aspect ratio, then fills in the image, title and text.
 * It then adds the view to the container and tells the prepare listener.
 */
package com.bs.ads;

import android.graphics.Bitmap;

public class BitmapPostTask implements Runnable {
    public final SplashImageCallBack callBack;
    public final Bitmap bitmap;

    public BitmapPostTask(SplashImageCallBack callBack, Bitmap bitmap) {
        this.callBack = callBack;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        SplashView view = callBack.splashView;
        // Image height over width, e.g. 1920/1080 = 1.78 gives the vertical style.
        float rate = bitmap.getHeight() / (float) bitmap.getWidth();
        view.setupLayout(view.activity, callBack.container, callBack.bidDetail.getCreativeType(), rate, rate);
        view.adImageView.setImageBitmap(bitmap);
        view.titleView.setText(callBack.bidDetail.getTitle());
        view.textView.setText(callBack.bidDetail.getText());
        callBack.container.addView(view);
        // The prepare listener is optional; when it is null the view is still shown, and nobody is
        // told.
        if (callBack.prepareListener != null) {
            callBack.prepareListener.onADPrepared();
        }
    }
}
