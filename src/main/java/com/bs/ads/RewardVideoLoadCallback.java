/*
 * Handles the bid response for a reward video. The first bid group's bid list is stored on the ad
 * before solveAD runs. A missing or empty group list is reported as error 1000, and load failures
 * pass their own code through.
 */
package com.bs.ads;

import android.util.Log;

import com.bs.btmx.e.BidGroup;
import com.bs.btmx.e.BidResponse;

import java.util.List;

/**
 * Internal Load Callback
 */
public class RewardVideoLoadCallback extends AdTracker.LoadCallback<BidResponse> {

	public final RewardVideoAd rewardVideoAd;

	public RewardVideoLoadCallback(RewardVideoAd rewardVideoAd) {
		this.rewardVideoAd = rewardVideoAd;
	}

	@Override
	public void onSuccess(BidResponse response) {
		List<BidGroup> detail = response.getBids();
		if (detail != null && !detail.isEmpty()) {
			// Only the first bid group is used, and any later groups are ignored.
			rewardVideoAd.bid_list = detail.get(0).getBidList();
			rewardVideoAd.solveAD();
		} else {
			if (rewardVideoAd.listener != null) {
				rewardVideoAd.listener.onError(1000);
			}
		}
	}

	@Override
	public void onFail(int error) {
		Log.e(rewardVideoAd.TAG, "SplashAD load error!");
		if (rewardVideoAd.listener != null) {
			rewardVideoAd.listener.onError(error);
		}
	}
}
