package com.bs.ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bs.btmx.e.LocationInfo;

/**
 * Click on the self-rendered banner: reports the click monitors, then opens the deep link when some
 * activity resolves it, otherwise the landing page (AppActivity, which hands over to the
 * PendingIntent when one is set).
 */
public class BannerViewClickListener implements View.OnClickListener {
    public final UnifiedBannerView banner;

    public BannerViewClickListener(UnifiedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        if (banner.adListener != null) {
            banner.adListener.onADClicked();
        }
        LocationInfo loc = AdUtils.getLastLocation(banner.act);
        if (loc != null) {
            banner.mc.setLat(loc.getLat());
            banner.mc.setLon(loc.getLon());
        }
        banner.reportClick();
        Intent intent;
        if (!TextUtils.isEmpty(banner.dUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.dUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (banner.act.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                banner.act.startActivity(intent);
                return;
            }
        }
        intent = new Intent(banner.act, AppActivity.class);
        intent.setAction("action.ad.banner");
        intent.putExtra("extra_ad_url", AdUtils.replaceMacros1(banner.curl, banner.mc));
        if (banner.mPendingIntent != null) {
            intent.putExtra("notification_pending_intent", banner.mPendingIntent);
        }
        banner.act.startActivity(intent);
    }
}
