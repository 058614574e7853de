package com.pridatra.icon.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.util.Logger;

/**
 * The shortcut's target: "target_type" 0 starts the app "target_pkg", 1 and 2 view it as a link.
 */
public class AppNaviActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra("target_pkg");
        Intent intent = getIntent().getIntExtra("target_type", 0) == 0
                ? getPackageManager().getLaunchIntentForPackage(target)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // The app is gone or nothing opens the link.
            Logger.error("navi", e);
        }
        finish();
    }
}
