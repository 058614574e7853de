/*
 * The per-ad events a unified native item reports: exposure and click.
 */
package com.bs.btmx.listener;

public interface UnifiedNativeEvenListener {
    void onADExposed();

    void onADClicked();
}
