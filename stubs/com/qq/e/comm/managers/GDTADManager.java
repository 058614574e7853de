// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class GDTADManager {
    public static final GDTADManager INSTANCE = new GDTADManager();
    public String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        this.appId = appId;
    }

    /** The placeholder ad every GDT load answers with. */
    public static TextView adView(Context context) {
        TextView v = new TextView(context);
        v.setText("GDT 广告");
        v.setTextColor(0xFFFFFFFF);
        v.setBackgroundColor(0xFF12B7F5);
        v.setGravity(Gravity.CENTER);
        v.setPadding(24, 24, 24, 24);
        return v;
    }

    /** Runs r on the main thread after delayMs. */
    public static void runLater(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
