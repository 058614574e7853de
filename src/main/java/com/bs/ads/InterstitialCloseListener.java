package com.bs.ads;

import android.view.View;

/**
 * Close button of the interstitial: dismisses the popup, then tells the close listener if one is set.
 */
public class InterstitialCloseListener implements View.OnClickListener {
    public final InterstitialAdPopWindow window;

    public InterstitialCloseListener(InterstitialAdPopWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        if (InterstitialAdPopWindow.getCloseListener(window) != null) {
            InterstitialAdPopWindow.getCloseListener(window).onClose();
        }
    }
}
