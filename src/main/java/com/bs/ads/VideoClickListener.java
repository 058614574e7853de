/*
 * Works on the shared SplashAD state: sets ad_clicked, stores the last known location in macros
 * and rewrites cUrls through replaceMacros1 before any intent is built, so the landing page
 * receives the substituted URLs.
 */
package com.bs.ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bs.btmx.e.LocationInfo;

import java.io.Serializable;

/**
 * Click on a type 5 splash, its video or the image ImageShowTask shows: reports the click (key 26),
 * then opens the deep link when some activity resolves it, otherwise the landing page.
 */
public class VideoClickListener implements View.OnClickListener {
    public final SplashAD splashAd;
    public VideoClickListener(SplashAD splashAd){
        this.splashAd = splashAd;
    }
    @Override
    public void onClick(View view) {
        splashAd.ad_clicked = true;
        if (splashAd.adListener != null) {
            splashAd.adListener.onADClicked(false);
            // Dismissal is reported together with the click, before any navigation starts.
            splashAd.adListener.onADDismissed();
        }
        LocationInfo loc = AdUtils.getLastLocation(splashAd.activity);
        if (loc != null) {
            splashAd.macros.setLat(loc.getLat());
            splashAd.macros.setLon(loc.getLon());
        }
        // The click report is made after the location is stored in macros.
        splashAd.reportVideoState(26);
        splashAd.cUrls = AdUtils.replaceMacros1(splashAd.cUrls, splashAd.macros);
        Intent intent;
        if (!TextUtils.isEmpty(splashAd.dUrl)) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(splashAd.dUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity guards startActivity: with no handler for the deep link, control
            // falls through to AppActivity instead of throwing ActivityNotFoundException.
            if (splashAd.activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                splashAd.activity.startActivity(intent);
                return;
            }
        }
        intent = new Intent(splashAd.activity, AppActivity.class);
        intent.setAction("action.ad.splash");
        // AppActivity gets the substituted click URLs, the video tracking data and the macros
        // under these extra keys.
        intent.putExtra("extra_ad_url", splashAd.cUrls);
        intent.putExtra("extra_video_trackings", (Serializable) splashAd.tracking_value);
        intent.putExtra("extra_video_", splashAd.macros);
        splashAd.activity.startActivity(intent);
    }
}
