package com.bs.ads;

import com.bs.btmx.e.BidItem;
import com.bs.btmx.e.BidResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Bid answer for NativeExpressAD: every bid of the first group becomes an AdItem for the listener.
 */
public class ExpressLoadCallback extends AdTracker.LoadCallback<BidResponse> {

    public final NativeExpressAD nativeAD;

    public ExpressLoadCallback(NativeExpressAD nativeAD) {
        this.nativeAD = nativeAD;
    }

    @Override
    public void onSuccess(BidResponse response) {
        List<AdItem> items = new ArrayList<>();
        if (response.getBids().size() > 0) {
            for (BidItem bidItem : response.getBids().get(0).getBidList()) {
                items.add(new AdItem(bidItem));
            }
        }
        if (items.isEmpty()) {
            nativeAD.adListener.onNoAD(1000);
        } else {
            nativeAD.adListener.onADLoaded(items);
        }
    }

    @Override
    public void onFail(int code) {
        nativeAD.adListener.onADLoadFail(code);
    }
}
