// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.bs.ads.R;
import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    public final Context context;
    public final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Answers with count placeholder ads; their image is the ad server's placeholder (the ad_server_url setting). */
    public void loadData(int count) {
        String img = context.getString(R.string.ad_server_url) + "files/native.png";
        GDTADManager.runLater(() -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                ads.add(new NativeUnifiedADData("GDT 广告 " + i, img));
            }
            listener.onADLoaded(ads);
        }, 0);
    }
}
