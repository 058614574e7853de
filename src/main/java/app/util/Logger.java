/*
 * Thin wrappers over android.util.Log. Untagged variants use the fixed tag "e". Debug methods go
 * to Log.d and error methods to Log.e, each passing an optional throwable through.
 */
package app.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "e";

    public static void debug(String msg) {
        debugLog(TAG, msg, null);
    }


    public static void debugTagged(String tag, String msg) {
        debugLog(tag, msg, null);
    }


    public static void debugLog(String tag, String msg, Throwable tr){
        Log.d(tag, msg, tr);
    }

    public static void errorLog(String tag, String msg, Throwable tr){
        Log.e(tag, msg, tr);
    }
    public static void error(String msg, Throwable e) {
        errorLog(TAG, msg, e);
    }

    /**
     * Logs an empty message, so only the tag and stack trace appear.
     */
    public static void e(String tag, Throwable tr) {
        errorLog(tag, "", tr);
    }
}
