package com.bs.ads;

import android.app.Application;

/** Keeps the application Kre.init starts with (RequestParams reads it). */
public class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();
    public Application application;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
