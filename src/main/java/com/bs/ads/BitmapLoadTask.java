package com.bs.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * AdTracker.loadImage's download: run on a new thread it decodes the image, then runs again on the
 * main thread to hand the bitmap (or the failure) to the callback.
 */
public class BitmapLoadTask implements Runnable {
    public final String url;
    public final BitmapCallBack callBack;
    public Bitmap bitmap;
    public final long timeout;
    public boolean done;

    public BitmapLoadTask(String url, BitmapCallBack callBack, long timeout) {
        this.url = url;
        this.callBack = callBack;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        if (done) {
            if (bitmap != null) {
                callBack.onBitmapLoaded(bitmap);
            } else {
                callBack.onBitmapLoadedFail();
            }
            return;
        }
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout((int) timeout);
            conn.setReadTimeout((int) timeout);
            InputStream in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            Log.e(AdTracker.getTag(), "loadImage: ", e);
        }
        done = true;
        new Handler(Looper.getMainLooper()).post(this);
    }
}
