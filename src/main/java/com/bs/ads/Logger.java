package com.bs.ads;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/** The SDK's log, and its permission request. */
public class Logger {
    public static void e(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void e(String msg) {
        Log.e(Kre.TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * An Activity asks the user through the callback (a headless fragment); any other context
     * cannot ask, so the callback hears a refusal.
     */
    public static void requestPermissions(Context context, PermissionResultCallback callback) {
        if (context instanceof Activity) {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            fm.beginTransaction().add(callback, Kre.TAG).commit();
            fm.executePendingTransactions();
            callback.requestPermissions(Kre.base_permissions, 1);
        } else {
            callback.onRequestPermissionsResult(1, Kre.base_permissions, new int[] {PackageManager.PERMISSION_DENIED});
        }
    }
}
