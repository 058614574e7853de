package com.pridatra.icon;

import com.squareup.picasso.Picasso;

import org.robolectric.util.ReflectionHelpers;

/**
 * The App as Robolectric creates it for each test (by its Test* name): Picasso's singleton outlives
 * one test's Application, so it is cleared before App sets its own.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        super.onCreate();
    }
}
