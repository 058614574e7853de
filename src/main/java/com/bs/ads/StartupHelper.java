package com.bs.ads;

import android.app.Activity;
import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Kre's start-up helpers.
 */
public class StartupHelper {
    public static String packageName;
    public static WeakReference<Activity> activity;

    /**
     * True when the stored SDK version differs from this one; the current version is stored
     * either way, so only the first start after a change stops. A first start is no change.
     */
    public static boolean isVersionChanged(Prefs prefs, Context context) {
        int stored = prefs.getInt("sdk_version", BuildConfig.VERSION_CODE);
        prefs.putInt("sdk_version", BuildConfig.VERSION_CODE);
        return stored != BuildConfig.VERSION_CODE;
    }

    public static void setup(String packageName) {
        StartupHelper.packageName = packageName;
    }

    public static void setActivity(Activity a) {
        activity = new WeakReference<Activity>(a);
    }

    /** 1 once set up, else 0. */
    public static int getState() {
        return packageName == null ? 0 : 1;
    }

    public static String readFile(File f) throws IOException {
        byte[] b = new byte[(int) f.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(f));
        in.readFully(b);
        in.close();
        return new String(b, "UTF-8");
    }

    public static void writeFile(File f, String s) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        out.write(s.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Run by Kre.start when the hidden key is stored; nothing writes that key, and nothing more is
     * known of the task.
     */
    public static class ContextTask {
        public final Context context;

        public ContextTask(Context context) {
            this.context = context;
        }

        public void execute() {
        }
    }
}
