/*
 * Loads an express native ad for an activity. The three-argument constructor defaults the size to
 * full width and wrap-content height. loadAD checks permissions and asks AdTracker to load pid
 * with an ExpressLoadCallback holding this object, or it reports error 2005 to the listener when
 * the permissions are missing.
 */
package com.bs.ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bs.btmx.listener.NativeExpressADListener;
import com.qq.e.ads.nativ.ADSize;

public class NativeExpressAD extends BaseAD{
    public String pid;
    public Activity act;
    public NativeExpressADListener adListener;
    public ADSize adSize;
    public int type;
    public com.qq.e.ads.nativ.NativeExpressAD nativeExpressAD;

    /**
     * 原生图片广告
     * @param act 上下文信息
     * @param listener
     * @param pid 平台给的广告id
     */
    public NativeExpressAD(Activity act,String pid, NativeExpressADListener listener){
        // The default size is full width with a height that wraps the ad's content.
        this(act, new ADSize(ADSize.FULL_WIDTH,ViewGroup.LayoutParams.WRAP_CONTENT),pid,listener);
    }

    /**
     * 原生图片广告
     * @param act 上下文信息
     * @param adSize 广告宽和
     * @param listener
     * @param pid 平台给的广告id
     */
    public NativeExpressAD(Activity act, ADSize adSize, String pid, NativeExpressADListener listener){
        this.act = act;
        this.pid = pid;
        this.adListener = listener;
        this.adSize = adSize;
    }

    public void loadAD() {
        if(hasPermission(act)){
            ExpressLoadCallback callback = new ExpressLoadCallback(this);
            AdTracker.loadAd(act,pid, callback, 0L, secret);
        }else{
            if(adListener != null){
                adListener.onADLoadFail(2005);
            }
            Log.e(TAG, "loadAD: permission error!");
            return;
        }
    }
}
