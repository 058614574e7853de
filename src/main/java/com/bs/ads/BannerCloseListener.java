package com.bs.ads;

import android.util.Log;
import android.view.View;

/**
 * Click listener for the close button: notifies the banner's listener
 * and destroys the banner.
 */
public class BannerCloseListener implements View.OnClickListener {

    public final BannerView banner;

    public BannerCloseListener(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        // The close is reported before destroy runs. The banner is destroyed even when there is no
        // listener.
        if (banner.adListener != null) {
            banner.adListener.onADClosed();
        }
        banner.destroy();
        Log.d(BannerView.TAG,"onClick: BANNER_AD_CLOSED" );
    }

}
