/*
 * Click handler for a SplashAD that notifies its timeCountListener, if one is set, and then calls
 * countDestroy.
 */
package com.bs.ads;

import android.view.View;

public class SplashClickListener implements View.OnClickListener {
	public final SplashAD splashAd;

	public SplashClickListener(SplashAD splashAd){
		super();
		this.splashAd = splashAd;
	}
	
	@Override
	public void onClick(View v) {
		if (splashAd.timeCountListener != null) {
			splashAd.timeCountListener.onTimeClick();
		}
		splashAd.countDestroy();
	}
}
