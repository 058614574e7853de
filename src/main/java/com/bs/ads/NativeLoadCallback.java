/*
 * Maps a bid response to AdItems for a NativeAdListener. The listener-taking constructor lets
 * ExpressLoadCallback pass its listener directly.
 */
package com.bs.ads;

import com.bs.btmx.e.BidItem;
import com.bs.btmx.e.BidResponse;
import com.bs.btmx.listener.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bid answer for NativeAD (and NativeExpressAD): every bid of the first group becomes an AdItem
 * for the listener.
 */
public class NativeLoadCallback extends AdTracker.LoadCallback<BidResponse> {

    public final NativeAdListener adListener;

    public NativeLoadCallback(NativeAD nativeAD) {
        this(nativeAD.adListener);
    }

    public NativeLoadCallback(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onSuccess(BidResponse response) {
        List<AdItem> items = new ArrayList<>();
        // Only the first bid group counts; any later groups are ignored.
        if (response.getBids().size() > 0) {
            for (BidItem bidItem : response.getBids().get(0).getBidList()) {
                items.add(new AdItem(bidItem));
            }
        }
        // A missing group and an empty bid list both give onNoAD(1000), so onADLoaded never
        // receives an empty list.
        if (items.isEmpty()) {
            adListener.onNoAD(1000);
        } else {
            adListener.onADLoaded(items);
        }
    }

    @Override
    public void onFail(int code) {
        adListener.onADLoadFail(code);
    }
}
