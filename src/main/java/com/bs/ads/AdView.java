package com.bs.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container view that BannerView and UnifiedBannerView extend.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
