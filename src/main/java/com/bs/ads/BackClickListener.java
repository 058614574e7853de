/*
 * Back button handler that finishes the landing page's activity.
 */
package com.bs.ads;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final AdLandingPage page;

    public BackClickListener(AdLandingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.getActivity().finish();
    }
}
