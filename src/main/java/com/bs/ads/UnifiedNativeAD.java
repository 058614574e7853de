/*
 * Requests native ads for pid: loadAD checks permission through BaseAD, then asks AdTracker for
 * bids with a NativeAdLoadListener wrapping this object, which turns them into callbacks on
 * adListener. Without permission nothing is requested and the listener gets onADLoadFail(2005).
 */
package com.bs.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bs.btmx.listener.UnifiedNativeAdListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class UnifiedNativeAD extends BaseAD {

    public Context context;
    public String pid;
    public UnifiedNativeAdListener adListener;
    public int type;
    public NativeAdContainer container;
    public List<View> clickableViews;
    public NativeUnifiedAD navAD;

    /**
     * The listener may be null; loadAD checks it before reporting a permission failure.
     */
    public UnifiedNativeAD(Context context, String pid, UnifiedNativeAdListener adListener) {
        this.context = context;
        this.pid = pid;
        this.adListener = adListener;
    }

    public void loadAD() {
        if (hasPermission(context)) {
            AdTracker.loadAd(context, pid, new NativeAdLoadListener(this), 0,secret);
        } else {
            if (adListener != null) {
                adListener.onADLoadFail(2005);
            }
            Log.e(TAG, "permission error!");
        }
    }

}
