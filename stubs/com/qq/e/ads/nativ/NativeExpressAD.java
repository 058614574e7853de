// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.qq.e.ads.nativ;

/** Named only as a field type by the SDK. */
public class NativeExpressAD {
}
