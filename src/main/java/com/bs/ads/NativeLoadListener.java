/*
 * Turns a GDT native ad response into UnifiedAdItem objects for the listener of the owning
 * UnifiedNativeAD, reached through owner.nativeAD. Each returned ad becomes a new item built from
 * the template item's bid, with the bid's image URLs when it has any and the ad's own image and
 * icon otherwise. Load errors, empty results and exceptions all reach the listener as onNoAD.
 */
package com.bs.ads;

import android.util.Log;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeLoadListener implements NativeADUnifiedListener {
    public final NativeAdLoadListener owner;
    public final String[] adUrls;
    public final UnifiedAdItem adItem;

    public NativeLoadListener(NativeAdLoadListener owner, String[] adUrls, UnifiedAdItem adItem) {
        this.owner = owner;
        this.adUrls = adUrls;
        this.adItem = adItem;
    }

    @Override
    public void onNoAD(AdError e) {
        // The SDK's own error code is forwarded here, whereas onADLoaded reports 1000 on every
        // failure.
        Log.e(owner.nativeAD.TAG, "c: " + e.getErrorCode() + ", " + e.getErrorMsg());
        if (this.owner.nativeAD.adListener != null) {
            owner.nativeAD.adListener.onNoAD(e.getErrorCode());
        }
    }

    @Override// 获取广告成功, 通过回调的方式将广告返回了广告数组
    public void onADLoaded(List<NativeUnifiedADData> nativeAds) {
        try {
            List<UnifiedAdItem> nad = new ArrayList<>();
            for (NativeUnifiedADData nativeUnifiedADData : nativeAds) {
                UnifiedAdItem adItem = new UnifiedAdItem(this.adItem.bidItem);
                // Bid-supplied URLs take priority; only without them are the ad's image and icon
                // used, so the icon stays unset when the bid has URLs.
                if (adUrls.length > 0) {
                    adItem.setAurl(adUrls);
                } else {
                    String[] url = new String[1];
                    url[0] = nativeUnifiedADData.getImgUrl();
                    adItem.setAurl(url);
                    adItem.setiUrl(nativeUnifiedADData.getIconUrl());
                }
                adItem.setText(nativeUnifiedADData.getDesc());
                adItem.setTitle(nativeUnifiedADData.getTitle());
                adItem.setStype(nativeUnifiedADData.getAdPatternType());
                adItem.setUnifiedADData(nativeUnifiedADData);
                nad.add(adItem);
            }
            // An empty result is reported as onNoAD(1000).
            if (nad.size() > 0) {
                // A null listener here throws a NullPointerException, which the catch below
                // absorbs; its guarded onNoAD call then does nothing.
                owner.nativeAD.adListener.onADLoaded(nad);
            } else {
                owner.nativeAD.adListener.onNoAD(1000);
            }
        } catch (Exception e) {
            Log.e(owner.nativeAD.TAG, "onADLoaded: ", e);
            if (owner.nativeAD.adListener != null) {
                owner.nativeAD.adListener.onNoAD(1000);
            }
        }
    }
}
