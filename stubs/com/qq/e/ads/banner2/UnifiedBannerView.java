// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;

public class UnifiedBannerView extends FrameLayout {
    public final UnifiedBannerADListener listener;
    public int refreshSeconds;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener);
    }

    /** Kept only: the placeholder never changes. */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        GDTADManager.runLater(() -> {
            View ad = GDTADManager.adView(getContext());
            ad.setOnClickListener(v -> listener.onADClicked());
            removeAllViews();
            addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            listener.onADReceive();
            listener.onADExposure();
        }, 0);
    }

    public void destroy() {
        removeAllViews();
    }
}
