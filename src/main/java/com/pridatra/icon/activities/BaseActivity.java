package com.pridatra.icon.activities;

import androidx.fragment.app.FragmentActivity;

/**
 * Common superclass of the app's screens; a FragmentActivity so PermissionUtil and the pagers get
 * its fragment manager.
 */
public class BaseActivity extends FragmentActivity {
}
