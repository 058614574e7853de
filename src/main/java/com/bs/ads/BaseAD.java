/*
 * Checks that the app holds every permission listed in Kre.base_permissions, and carries a secret
 * string with a setter and getter.
 */
package com.bs.ads;

import android.content.Context;
import android.content.pm.PackageManager;

public class BaseAD {

    public final String TAG = this.getClass().getSimpleName();
    /**
     * Returns false for a null context; otherwise each listed permission is checked for this
     * package and the loop stops at the first one not granted. An empty list yields true.
     */
    public static boolean hasPermission(Context context){


        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean hasPermission = true;
        for (String p : Kre.base_permissions) {
            if (!hasPermission) {
                break;
            }
            if (pm.checkPermission(p, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }

        }

        return hasPermission;

    }

    public String secret;

    public void setSecret(String secret){
        this.secret = secret;
    }

    public String getSecret(){
        return secret;
    }
}
