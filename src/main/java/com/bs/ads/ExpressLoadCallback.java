package com.bs.ads;

/**
 * Bid answer for NativeExpressAD: the same as NativeAD's.
 */
public class ExpressLoadCallback extends NativeLoadCallback {

    public ExpressLoadCallback(NativeExpressAD nativeExpressAD) {
        super(nativeExpressAD.adListener);
    }
}
