/*
 * Receives the result of loading the splash image: a loaded bitmap goes to a BitmapPostTask posted
 * on the container, which holds this callback and so reaches its splash view, bid detail and
 * listener, while a failure goes to the prepare listener.
 */
package com.bs.ads;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.bs.btmx.e.BidDetail;

public class SplashImageCallBack implements BitmapCallBack {

    public final SplashView splashView;
    public final ViewGroup container;
    public final BidDetail bidDetail;
    public final SplashView.SplashPrepareListener prepareListener;

    public SplashImageCallBack(SplashView splashView, ViewGroup container, BidDetail bidDetail, SplashView.SplashPrepareListener prepareListener) {
        this.splashView = splashView;
        this.container=container;
        this.bidDetail = bidDetail;
        this.prepareListener = prepareListener;
    }


    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        // View.post makes the task run on the UI thread, whatever thread delivered the bitmap.
        container.post(new BitmapPostTask(this, bitmap));

    }

    @Override
    public void onBitmapLoadedFail() {

        // With no prepare listener the failure is dropped silently.
        if(prepareListener != null){
            prepareListener.onADLoadFail();
        }
    }
}
