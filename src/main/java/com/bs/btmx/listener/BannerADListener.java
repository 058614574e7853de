/*
 * The callbacks a banner's publisher gets for receipt, failure, exposure, click and close.
 */
package com.bs.btmx.listener;

public interface BannerADListener {
    void onADReceiv();

    void onNoAD(int code);

    void onADLoadFail(int code);

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
