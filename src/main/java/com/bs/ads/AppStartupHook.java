/*
 * Holds an onAppCreate hook that takes the Application and does nothing.
 */
package com.bs.ads;

import android.app.Application;

public class AppStartupHook {
	public void onAppCreate(Application application) {}
}
