// Stand-in for the Pangle (穿山甲, ByteDance) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** Also its own ad manager: getAdManager().createAdNative(context). */
public class TTAdSdk {
    public static final TTAdSdk MANAGER = new TTAdSdk();
    public static TTAdConfig config;

    public static TTAdSdk init(Context context, TTAdConfig c) {
        config = c;
        return MANAGER;
    }

    public static TTAdSdk getAdManager() {
        return MANAGER;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The placeholder ad every Pangle load answers with. */
    public static TextView adView(Context context) {
        TextView v = new TextView(context);
        v.setText("穿山甲 广告");
        v.setTextColor(0xFFFFFFFF);
        v.setBackgroundColor(0xFFFF6A00);
        v.setGravity(Gravity.CENTER);
        v.setPadding(24, 24, 24, 24);
        return v;
    }

    /** Runs r on the main thread after delayMs. */
    public static void runLater(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
