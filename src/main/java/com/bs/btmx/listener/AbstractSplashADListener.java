/*
 * Makes onADExposure optional for splash listeners; all other callbacks stay abstract.
 */
package com.bs.btmx.listener;

public abstract class AbstractSplashADListener implements SplashADListener {
    public void onADExposure() {
    }
}
