/*
 * Forwards SplashView countdown events to the SplashAD's adListener: each tick is passed on, and
 * both the end of the countdown and a timer click report dismissal unless the ad was already
 * clicked.
 */
package com.bs.ads;

public class SplashCountListener implements SplashView.TimeCountListener {
	public final SplashAD splashAd;

	public SplashCountListener(SplashAD splashAd){
		super();
		this.splashAd = splashAd;
	}
	
	@Override
	public void onTimeCount(long second) {
		if (splashAd.adListener != null) {
			splashAd.adListener.onADTick(second);
		}
	}

	@Override
	public void onTimeCountFinish() {
		if (splashAd.adListener != null && !splashAd.ad_clicked) {
			splashAd.adListener.onADDismissed();
		}
	}

	@Override
	public void onTimeClick() {
		if (splashAd.adListener != null && !splashAd.ad_clicked) {
			splashAd.adListener.onADDismissed();
		}
	}
}
