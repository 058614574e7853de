/*
 * Loads a native ad for pid. When the permission check passes, loadAD asks AdTracker to load with
 * a NativeLoadCallback bound to this object; otherwise it reports error 2005 to the listener.
 * handleClick passes a click on to the ad item together with the optional pending intent.
 */
package com.bs.ads;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bs.btmx.listener.NativeAdListener;

public class NativeAD extends BaseAD{
    public String pid;
    public Context context;
    public NativeAdListener adListener;
    public int type;
    /**
     * Null when the three-argument constructor is used, unless setPendingIntent sets it later.
     */
    public PendingIntent mPendingIntent;
    public com.qq.e.ads.nativ.NativeAD navAD;

    public NativeAD(Context context, String pid, NativeAdListener adListener){
        this(context, pid, adListener, null);
    }

    public NativeAD(Context context, String pid, NativeAdListener adListener, PendingIntent pIntent){
        this.context = context;
        this.pid = pid;
        this.adListener = adListener;
        this.mPendingIntent = pIntent;
    }

    public void loadAD() {
        if(hasPermission(context)){
            NativeLoadCallback callback = new NativeLoadCallback(this);
            AdTracker.loadAd(context,pid, callback, 0L, secret);
        }else{
            if(adListener != null){
                // 2005 is the code this loader reports when the permission check fails, and no
                // load is attempted.
                adListener.onADLoadFail(2005);
            }
            Log.e(TAG, "permission error!");
            return;
        }
    }

    public void handleClick(View v, AdItem adResult){
        adResult.handleClick(v, mPendingIntent, true);
    }

    public void setPendingIntent(PendingIntent p){
        this.mPendingIntent = p;
    }

}
