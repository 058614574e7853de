// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
