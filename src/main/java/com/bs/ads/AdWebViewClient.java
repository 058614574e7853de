package com.bs.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links in the landing page's WebView and hands other schemes (app deep links) to the
 * system.
 */
public class AdWebViewClient extends WebViewClient {

    public final Activity activity;

    public AdWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e(AdLandingPage.TAG, "shouldOverrideUrlLoading: ", e);
        }
        return true;
    }
}
