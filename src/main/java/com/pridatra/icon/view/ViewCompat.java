package com.pridatra.icon.view;

import android.content.Context;

/** Pixel and dp conversions by the screen's density, rounded. */
public class ViewCompat {

    public static int px2dip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
