/*
 * Default ActivityDelegate whose lifecycle callbacks are all empty, so a subclass overrides only
 * what it needs. The helpers forward to the activity stored by setActivity. start opens
 * AppActivity from any given context.
 */
package com.bs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the pages that AppActivity hosts: keeps the host activity and hands the lifecycle on.
 */
public class BaseActivityDelegate implements ActivityDelegate {

    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void start(Context context) {
        // No NEW_TASK flag is added, so the context must be able to start activities directly.
        context.startActivity(new Intent(context, AppActivity.class));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The helpers need setActivity to have run first; while activity is null they throw
     * NullPointerException.
     */
    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    public void finishActivity() {
        activity.finish();
    }

    public void launchIntent(Intent intent) {
        activity.startActivity(intent);
    }
}
