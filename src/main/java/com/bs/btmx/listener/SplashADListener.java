/*
 * Splash callbacks. The shown click listeners call onADClicked(false) and then onADDismissed.
 */
package com.bs.btmx.listener;

public interface SplashADListener {
    void onADPresent(boolean local);

    void onNoAD(int code);

    void onADLoadFail(int code);

    void onADDismissed();

    void onADClicked(boolean network);

    void onADTick(long millis);
}
