/*
 * Fragment whose permission answer decides whether SDK initialisation goes ahead.
 */
package com.bs.ads;

import android.app.Fragment;
import android.content.pm.PackageManager;

/** Hears the answer to Logger.requestPermissions: all granted starts Kre.init, else initFailed. */
public class PermissionResultCallback extends Fragment {
    public final Object context;
    public final Kre.InitListener callback;

    public PermissionResultCallback(Object context, Kre.InitListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single result that is not granted fails the whole init, while an empty results array
        // counts as all granted.
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                // callback may be null; a refusal is then silent.
                if (callback != null) {
                    callback.initFailed();
                }
                return;
            }
        }
        // Kre.init runs on an InitThread, off the thread that delivers this callback.
        new InitThread(context, callback).start();
    }
}
