/*
 * Receives the results of a reward video load request and passes them to the host listener held by
 * the request's ad. Errors keep their code. A loaded ad is stored along with its interaction and
 * download forwarders, and a finished cache becomes onVideoCached.
 */
package com.bs.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoLoadForwarder implements TTAdNative.RewardVideoAdListener {

	public final RewardVideoRequest holder;

	public RewardVideoLoadForwarder(RewardVideoRequest holder) {
		this.holder = holder;
	}

	@Override
	public void onError(int code, String msg) {
		if (holder.videoAd.listener != null) {
			holder.videoAd.listener.onError(code);
		}
	}

	@Override
	public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
		holder.videoAd.mttRewardVideoAd = ttRewardVideoAd;
		// Both forwarders hold this object and reach the ad through holder.videoAd.
		holder.videoAd.mttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionForwarder(this));
		holder.videoAd.mttRewardVideoAd.setDownloadListener(new RewardDownloadListener(this));
		// The ad is stored with its listeners before the host hears onADLoad, so it can show it there.
		if (holder.videoAd.listener != null) {
			holder.videoAd.listener.onADLoad();
		}
	}

	@Override
	public void onRewardVideoCached() {
		if (holder.videoAd.listener != null) {
			holder.videoAd.listener.onVideoCached();
		}
	}
}
