package com.bs.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * A Runnable that adds adView to owner, so the add can be posted to another thread.
 */
public class AdViewAttachTask implements Runnable {

    public final ViewGroup owner;
    public final View adView;

    public AdViewAttachTask(ViewGroup owner, View adView) {

        this.owner = owner;
        this.adView = adView;
    }

    @Override
    public void run() {
        owner.addView(adView);
    }
}
