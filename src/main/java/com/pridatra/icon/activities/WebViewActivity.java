/*
 * Shows one web page in a full-screen WebView, with a title bar and a close icon. onCreate reads
 * "url" and "title" from the launching intent's extras. A non-empty url is loaded directly.
 * Otherwise solveIntent reads the ad extras and either hands a deep link to another app or loads
 * the ad URL in the WebView. setDefaultWebSettings is static and takes the WebView as an argument,
 * so it needs no instance of this activity.
 */
package com.pridatra.icon.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pridatra.icon.R;
import com.umeng.message.PushAgent;

public class WebViewActivity extends BaseActivity {

    public final String TAG = WebViewActivity.class.getSimpleName();
    public WebView wv;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The close icon only finishes this screen; there is no back navigation inside the web
        // history.
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PushAgent.getInstance(this).onAppStart();
        wv = findViewById(R.id.wv_web_page);
        TextView tvTitle = findViewById(R.id.tv_title);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the screen closes and the early return skips
        // the rest of the setup.
        if(bundle == null){
            finish();
            return;
        }
        String url = bundle.getString("url");
        String title = bundle.getString("title");
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        // The screen closes when there is neither a url nor an ad action; for example, extras
        // holding only a title end here.
        if(TextUtils.isEmpty(url) && TextUtils.isEmpty(bundle.getString("extra_src_action"))){
            finish();
            return;
        }
        // The load is started here, before the WebViewClient and the settings below are attached.
        if(TextUtils.isEmpty(url)){
            solveIntent();
        }else{
            wv.loadUrl(url);
        }
        // Returning true after loading the new URL into the same view keeps every link navigation
        // inside this WebView instead of passing it to another app.
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        setDefaultWebSettings(wv);
        wv.setWebChromeClient(new WebChromeClient());

    }

    /**
     * Applies one fixed configuration: JavaScript, DOM storage, database and app cache are on;
     * file, content and geolocation access are off; zoom is off; media may play without a user
     * gesture.
     */
    public static void setDefaultWebSettings(WebView webView) {
        WebSettings mSettings = webView.getSettings();
        // setup the settings
        mSettings.setUseWideViewPort(true);
        mSettings.setJavaScriptEnabled(true);
        mSettings.setAllowFileAccess(false);
        mSettings.setAllowContentAccess(false);
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mSettings.setDatabaseEnabled(true);
        mSettings.setGeolocationEnabled(false);
        mSettings.setDomStorageEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setSupportZoom(false);
        mSettings.setBuiltInZoomControls(false);
        mSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.requestFocus();
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Only reached when "url" was empty. adUrl is filled only for the recognised action strings,
     * so any other action leaves it null and nothing is loaded unless a deep link starts another
     * app.
     */
    private void solveIntent(){
        Intent intent = getIntent();
        if(intent == null ){
            return;
        }
        String action = intent.getStringExtra("extra_src_action");
        String adUrl = null;
        // The six ad actions listed here and "action.ad.notification" below both read the same
        // "extra_ad_url"; this group differs only by adding a debug log.
        if(
                !TextUtils.isEmpty(action) &&
                        (action.equals("action.ad.default")
                                || action.equals("action.ad.js")
                                || action.equals("action.ad.banner")
                                || action.equals("action.ad.interstitial")
                                || action.equals("action.ad.native")
                                || action.equals("action.ad.splash")
                        )
        ){
            Log.d(TAG, "ACTION=="+action);
            adUrl = intent.getStringExtra("extra_ad_url");
        }else if(!TextUtils.isEmpty(action) && action.equals("action.ad.notification")){
            adUrl = intent.getStringExtra("extra_ad_url");

        }
        boolean openUrl = true;
        // A missing extra gives 0, so no deep link is tried and the ad URL is used.
        int adType = intent.getIntExtra("extra_ad_type", 0);

        // ad type 4 opens a deep link
        if(adType == 4){
            String deepLink = intent.getStringExtra("extra_ad_deep_link");
            Intent newIntent = new Intent();
            newIntent.setAction(Intent.ACTION_VIEW);
            newIntent.setData(Uri.parse(deepLink));
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The deep link is only tried when an installed activity can handle it; otherwise
            // openUrl stays true and the ad URL is loaded as the fallback.
            if (getPackageManager()
                    .resolveActivity(newIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                // openUrl is cleared before the attempt, so if startActivity throws, the exception
                // is swallowed and the screen stays open without loading the ad URL.
                openUrl = false;
                try{
                    startActivity(newIntent);
                    // Finishing after the hand-off keeps the empty web screen out of the back
                    // stack.
                    finish();

                }catch (Exception e){
                }

            }
        }

        if(openUrl){
            // A null or empty ad URL loads nothing.
            if(!TextUtils.isEmpty(adUrl)){
                wv.loadUrl(adUrl);
            }
        }

    }

}
