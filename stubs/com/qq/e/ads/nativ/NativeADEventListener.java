// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
