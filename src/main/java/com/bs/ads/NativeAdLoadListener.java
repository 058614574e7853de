/*
 * Turns a bid response into ads for UnifiedNativeAD. Only the first bid group is read, and its
 * first bid decides the path. Type 101 hands off to GDT, which loads its own ads into a
 * NativeUnifiedAD stored on nativeAD.navAD. Any other type maps every bid in the group to a
 * UnifiedAdItem, all delivered in a single onADLoaded call.
 */
package com.bs.ads;

import com.bs.btmx.e.BidDetail;
import com.bs.btmx.e.BidItem;
import com.bs.btmx.e.BidResponse;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bid answer for UnifiedNativeAD: a GDT bid (101) loads AD_COUNT ads from GDT through
 * NativeLoadListener; own bids become one UnifiedAdItem each.
 */
public class NativeAdLoadListener extends AdTracker.LoadCallback<BidResponse> {

    public static final int AD_COUNT = 3;
    public final UnifiedNativeAD nativeAD;

    public NativeAdLoadListener(UnifiedNativeAD nativeAD) {
        this.nativeAD = nativeAD;
    }

    @Override
    public void onSuccess(BidResponse response) {
        // A response with no groups and one whose first group is empty both end in onNoAD(1000).
        List<BidItem> bids = response.getBids().size() > 0 ? response.getBids().get(0).getBidList() : new ArrayList<BidItem>();
        if (bids.isEmpty()) {
            nativeAD.adListener.onNoAD(1000);
            return;
        }
        BidDetail detail = bids.get(0).getDetail();
        if (detail.getType() == 101) {
            GDTADManager.getInstance().initWith(nativeAD.context, detail.getAppId());
            // NativeLoadListener receives GDT's results, together with the first bid's ad URLs and
            // its UnifiedAdItem.
            nativeAD.navAD = new NativeUnifiedAD(nativeAD.context, detail.getPosId(),
                    new NativeLoadListener(this, detail.getAdUrls(), new UnifiedAdItem(bids.get(0))));
            nativeAD.navAD.loadData(AD_COUNT);
            return;
        }
        List<UnifiedAdItem> items = new ArrayList<>();
        for (BidItem bid : bids) {
            items.add(new UnifiedAdItem(bid));
        }
        nativeAD.adListener.onADLoaded(items);
    }

    @Override
    public void onFail(int code) {
        nativeAD.adListener.onADLoadFail(code);
    }
}
