/*
 * Bridges GDT's native events for one bound ad, first to the SDK's own tracking on UnifiedAdItem
 * and then to the app's listener.
 */
package com.bs.ads;

import android.view.ViewGroup;

import com.bs.btmx.listener.UnifiedNativeEvenListener;
import com.qq.e.ads.nativ.NativeADEventListener;

/**
 * GDT's events for one bound ad: reports its exposure and click monitors, then tells the app.
 */
public class NativeAdEventAdapter implements NativeADEventListener {

    public final UnifiedAdItem item;
    public final ViewGroup container;
    public final UnifiedNativeEvenListener listener;

    public NativeAdEventAdapter(UnifiedAdItem item, ViewGroup container, UnifiedNativeEvenListener listener) {
        this.item = item;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onADExposed() {
        // For both exposure and click, SDK-side reporting runs before the app hears of the event.
        item.onExposured(container);
        // listener is used without a null check, so callers must supply one.
        listener.onADExposed();
    }

    @Override
    public void onADClicked() {
        item.handleClick(container, null, false);
        listener.onADClicked();
    }
}
