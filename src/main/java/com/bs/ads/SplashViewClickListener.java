package com.bs.ads;

import android.content.Intent;
import android.view.View;

import com.bs.btmx.e.LocationInfo;

/**
 * Click on the own splash view: tells the listener, reports the click monitors and opens the landing
 * page with the click URL (and the PendingIntent when one is set).
 */
public class SplashViewClickListener implements View.OnClickListener {

    public final SplashAD splash;

    public SplashViewClickListener(SplashAD splashAD) {
        this.splash = splashAD;
    }

    @Override
    public void onClick(View view) {
        this.splash.ad_clicked = true;
        if (this.splash.adListener != null) {
            this.splash.adListener.onADClicked(false);
            this.splash.adListener.onADDismissed();
        }
        LocationInfo location = AdUtils.getLastLocation(this.splash.activity);
        if (location != null) {
            this.splash.macros.setLat(location.getLat());
            this.splash.macros.setLon(location.getLon());
        }
        this.splash.cUrls = AdUtils.replaceMacros1(this.splash.cUrls, this.splash.macros);
        this.splash.reportClick();
        Intent intent = new Intent(this.splash.activity, AppActivity.class);
        intent.setAction("action.ad.splash");
        intent.putExtra("extra_ad_url", this.splash.cUrls);
        if (this.splash.mPendingIntent != null) {
            intent.putExtra("notification_pending_intent", this.splash.mPendingIntent);
        }
        this.splash.activity.startActivity(intent);
    }
}
