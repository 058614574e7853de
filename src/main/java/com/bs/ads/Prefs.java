/*
 * Lazy singleton over the "bs_ads" SharedPreferences file, with typed getters and setters. Setters
 * write through apply, so memory is updated at once and the disk write happens in the background.
 */
package com.bs.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences, one instance per process.
 */
public class Prefs {
    public static Prefs instance;
    public final SharedPreferences sp;

    public Prefs(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * synchronized stops two first callers from building two wrappers. The application context is
     * used so that a passed Activity is not kept alive by the static instance.
     */
    public static synchronized Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context.getApplicationContext().getSharedPreferences("bs_ads", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * Each put opens its own editor, so two puts become two separate commits.
     */
    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
