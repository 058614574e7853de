// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
