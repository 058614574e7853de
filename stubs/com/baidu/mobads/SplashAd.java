// Stand-in for the Baidu (百度) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

/** Shows the placeholder in the parent at once and dismisses after 3 s. */
public class SplashAd {
    public final AdView view;

    public SplashAd(Context context, ViewGroup adsParent, SplashAdListener listener, String adPlaceId, boolean canClick) {
        view = new AdView(context, adPlaceId);
        if (canClick) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        AdView.runLater(() -> {
            adsParent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onAdPresent();
        }, 0);
        AdView.runLater(listener::onAdDismissed, 3000);
    }
}
