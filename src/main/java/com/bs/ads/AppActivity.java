/*
 * Forwards its lifecycle to a delegate, an AdLandingPage, which does the page's work.
 */
package com.bs.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * Host of the ad landing page: every ad click lands here and AdLandingPage handles the action.
 */
public class AppActivity extends Activity {

    public ActivityDelegate delegate = new AdLandingPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is handed over before onCreate, so the delegate's onCreate can already
        // reach it.
        delegate.setActivity(this);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down (pause, stop, destroy) the delegate runs before super, and on the way up
        // after it. The delegate therefore always sees the activity while it is still active.
        delegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }
}
