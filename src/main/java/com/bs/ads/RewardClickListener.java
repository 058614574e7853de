/*
 * Handles a click on the reward ad: it marks the activity clicked, notifies the static listener,
 * fills the location macros, reports tracking event 26 and builds the macro-replaced click URLs.
 * It then opens the deep link, or falls back to AppActivity with the click URL, trackings and
 * macros as extras. All state lives in the wrapped RewardADActivity and is reached through that
 * class's static accessors.
 */
package com.bs.ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bs.btmx.e.LocationInfo;

import java.io.Serializable;

public class RewardClickListener implements View.OnClickListener {

    public final RewardADActivity activity;

    public RewardClickListener(RewardADActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        RewardADActivity.setClicked(activity, true);

        if (RewardADActivity.sListener != null) {
            RewardADActivity.sListener.onADClick();
        }

        // Latitude and longitude are set on the macros only when a last location exists, and
        // before the click URLs are built from them.
        LocationInfo pd = AdUtils.getLastLocation(activity);
        if (pd != null) {

            RewardADActivity.getMacros(activity).setLat(pd.getLat());
            RewardADActivity.getMacros(activity).setLon(pd.getLon());

        }

        RewardADActivity.reportTrackingEvent(activity, 26);

        // cUrls keeps the macro-replaced URLs on the activity; the AppActivity extras below carry
        // the plain getClickUrl value.
        activity.cUrls = AdUtils.replaceMacros1(RewardADActivity.getClickUrl(activity), RewardADActivity.getMacros(activity));

        Intent intent;

        // A non-empty deep link is tried first. It is opened only when some activity resolves it,
        // and otherwise the click URL opens in AppActivity.
        if (!TextUtils.isEmpty(RewardADActivity.getDeepLink(activity))) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(RewardADActivity.getDeepLink(activity)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                activity.startActivity(intent);
                return;
            }

        }

        intent = new Intent(activity, AppActivity.class);
        intent.setAction("action.ad.splash");
        intent.putExtra("extra_ad_url", RewardADActivity.getClickUrl(activity));
        // The tracking list is cast to Serializable so it can travel as an Intent extra.
        intent.putExtra("extra_video_trackings", (Serializable) RewardADActivity.getTrackingList(activity));
        intent.putExtra("extra_video_", RewardADActivity.getMacros(activity));
        activity.startActivity(intent);
    }
}
