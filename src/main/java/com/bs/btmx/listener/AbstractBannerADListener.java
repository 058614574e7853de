/*
 * Gives empty defaults to the optional banner callbacks, so subclasses must implement only
 * onADReceiv, onNoAD and onADClosed.
 */
package com.bs.btmx.listener;

public abstract class AbstractBannerADListener implements BannerADListener {
    public void onADLoadFail(int code) {
    }

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    /**
     * This method and the two after it are extra hooks outside BannerADListener.
     */
    public void onADLeftApplication() {
    }

    public void onADOpenOverlay() {
    }

    public void onADCloseOverlay() {
    }
}
