// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt. The SDK only checks that this class exists.
package com.qq.e.ads.banner;

public class BannerView {
}
