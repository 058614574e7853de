package com.pridatra.icon.view;

import android.content.Context;

import com.bs.ads.AdUtils;

/** Pixel and dp conversions by the screen's density, rounded. */
public class ViewCompat {

    public static int px2dip(Context context, int px) {
        return AdUtils.pxToDp(context, px);
    }

    public static int dip2px(Context context, int dip) {
        return AdUtils.dpToPx(context, dip);
    }
}
