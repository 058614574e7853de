// Stand-in for the Baidu (百度) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONObject;

/** The banner is itself the placeholder ad; it is ready as soon as a listener is set. */
public class AdView extends TextView {
    public static String appSid;

    public AdView(Context context, String adPlaceId) {
        super(context);
        setText("百度 广告");
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xFF2932E1);
        setGravity(Gravity.CENTER);
        setPadding(24, 24, 24, 24);
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        setOnClickListener(v -> listener.onAdClick(new JSONObject()));
        runLater(() -> {
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        }, 0);
    }

    /** Runs r on the main thread after delayMs. */
    public static void runLater(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
