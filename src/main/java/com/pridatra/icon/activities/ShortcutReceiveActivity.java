/*
 * A plain Activity whose onCreate only calls the superclass and sets no content view, so it shows
 * nothing of its own.
 */
package com.pridatra.icon.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class ShortcutReceiveActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
