// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;

/** The "video" is the placeholder over the activity for 3 s; then it completes, rewards and closes. */
public class RewardVideoAD {
    public final Context context;
    public final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.runLater(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, 0);
    }

    public void showAD() {
        View ad = GDTADManager.adView(context);
        ad.setOnClickListener(v -> listener.onADClick());
        GDTADManager.runLater(() -> {
            ((Activity) context).addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADShow();
            listener.onADExpose();
        }, 0);
        GDTADManager.runLater(() -> {
            listener.onVideoComplete();
            listener.onReward();
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onADClose();
        }, 3000);
    }
}
