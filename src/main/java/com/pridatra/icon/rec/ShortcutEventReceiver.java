package com.pridatra.icon.rec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pridatra.icon.App;

/**
 * The launcher's confirmation of a pinned shortcut: uses one change (dr.do) and clears the form
 * ("panda.icon.created").
 */
public class ShortcutEventReceiver extends BroadcastReceiver {
    public static boolean result;

    @Override
    public void onReceive(Context context, Intent intent) {
        result = true;
        App.getInstance().getApi().reportConsumeCount((success, resp) -> {
        });
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("panda.icon.created"));
    }
}
