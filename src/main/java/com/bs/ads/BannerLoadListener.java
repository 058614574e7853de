/*
 * Handles the bid answer for a UnifiedBannerView. The first group's bids become bid_list and
 * solveAD works through them. An answer with no groups reports onNoAD(1000), and a request failure
 * passes its code to onADLoadFail; both are skipped while adListener is null.
 */
package com.bs.ads;

import com.bs.btmx.e.BidGroup;
import com.bs.btmx.e.BidResponse;

import java.util.List;

/**
 * Bid answer for UnifiedBannerView: the first group's bids go to bid_list and are tried in order.
 */
public class BannerLoadListener extends AdTracker.LoadCallback<BidResponse> {

    public final UnifiedBannerView banner;

    public BannerLoadListener(UnifiedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onSuccess(BidResponse response) {
        List<BidGroup> bids = response.getBids();
        // Null and empty group lists both count as no ad. Only the first group is used.
        if (bids != null && bids.size() > 0) {
            banner.bid_list = bids.get(0).getBidList();
            banner.solveAD();
        } else if (banner.adListener != null) {
            banner.adListener.onNoAD(1000);
        }
    }

    @Override
    public void onFail(int code) {
        if (banner.adListener != null) {
            banner.adListener.onADLoadFail(code);
        }
    }
}
