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
		// The listener hears onADLoad before mttRewardVideoAd is assigned and before its
		// interaction and download listeners are attached.
		if (holder.videoAd.listener != null) {
			holder.videoAd.listener.onADLoad();
		}
		holder.videoAd.mttRewardVideoAd = ttRewardVideoAd;
		holder.videoAd.mttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionForwarder(this));
		holder.videoAd.mttRewardVideoAd.setDownloadListener(new RewardDownloadListener(this));

	}

	@Override
	public void onRewardVideoCached() {
		if (holder.videoAd.listener != null) {
			holder.videoAd.listener.onVideoCached();
		}
	}
}
