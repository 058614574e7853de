package com.bs.ads;

import com.bs.btmx.e.BidGroup;
import com.bs.btmx.e.BidResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Bid answer for a splash, kept under "bid_res" for the next start. With notifyFail false a cached
 * local ad is already shown, so the answer is not shown again and a failure is not told.
 */
public class AdRequestCallback extends AdTracker.LoadCallback<BidResponse> {
    public final SplashAD splashAd;
    public final boolean notifyFail;

    public AdRequestCallback(SplashAD splashAd, boolean notifyFail) {
        this.splashAd = splashAd;
        this.notifyFail = notifyFail;
    }

    @Override
    public void onSuccess(BidResponse response) {
        Prefs.getInstance(splashAd.activity).putString("bid_res", response.json.toString());
        if (!notifyFail) {
            return;
        }
        List<BidGroup> groups = response.getBids();
        splashAd.bid_list = groups.isEmpty() ? new ArrayList<>() : groups.get(0).getBidList();
        splashAd.solveAD();
    }

    @Override
    public void onFail(int code) {
        if (notifyFail && splashAd.adListener != null) {
            splashAd.adListener.onADLoadFail(code);
        }
    }
}
