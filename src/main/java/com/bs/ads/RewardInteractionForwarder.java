/*
 * Forwards the playback events of a loaded reward video to the host's listener, which it reaches
 * as holder.holder.videoAd through the load forwarder and its request. An event is dropped
 * whenever no listener is set. A video error becomes onError(2006), and a skipped video is
 * ignored.
 */
package com.bs.ads;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardInteractionForwarder implements TTRewardVideoAd.RewardAdInteractionListener {

	public final RewardVideoLoadForwarder holder;

	public RewardInteractionForwarder(RewardVideoLoadForwarder holder) {
		this.holder = holder;
	}

	@Override
	public void onAdShow() {
		// The listener is looked up again on every event, so setting or clearing it after the load
		// takes effect right away.
		if (holder.holder.videoAd.listener != null) {
			holder.holder.videoAd.listener.onADShow();
		}
	}

	@Override
	public void onAdVideoBarClick() {
		if (holder.holder.videoAd.listener != null) {
			holder.holder.videoAd.listener.onADClick();
		}
	}

	@Override
	public void onAdClose() {
		if (holder.holder.videoAd.listener != null) {
			holder.holder.videoAd.listener.onADClose();
		}
	}

	@Override
	public void onVideoComplete() {
		if (holder.holder.videoAd.listener != null) {
			holder.holder.videoAd.listener.onVideoComplete();
		}
	}

	@Override
	public void onVideoError() {
		if (holder.holder.videoAd.listener != null) {
			holder.holder.videoAd.listener.onError(2006);
		}
	}

	@Override
	public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
		if (rewardVerify && holder.holder.videoAd.listener != null) {
			// Only a verified view is rewarded; the amount and name are not passed on.
			holder.holder.videoAd.listener.onReward();
		}
	}

	@Override
	public void onSkippedVideo() {
	}

}
