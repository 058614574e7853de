// Stand-in for the Pangle (穿山甲, ByteDance) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** The "video" is the placeholder over the activity for 3 s; then it completes, verifies the reward and closes. */
public class TTRewardVideoAd {
    public final View view;
    public RewardAdInteractionListener listener;
    public TTAppDownloadListener downloadListener;

    public TTRewardVideoAd(View view) {
        this.view = view;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        view.setOnClickListener(v -> listener.onAdVideoBarClick());
        TTAdSdk.runLater(() -> {
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
        }, 0);
        TTAdSdk.runLater(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "");
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onAdClose();
        }, 3000);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
