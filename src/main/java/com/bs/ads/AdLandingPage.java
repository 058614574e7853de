/*
 * Activity delegate that either shows an ad landing page or hands the ad off elsewhere, depending
 * on the launching intent's action. onCreate inflates the layout and wires up the web view, title
 * bar and back button. solveIntent then reads the intent and does one of four things: loads the
 * URL in the web view, opens a deep link or external VIEW intent, forwards extras to a supplied
 * PendingIntent, or replays a pushed ad item's exposure and click. Page titles travel from the
 * chrome client through WebTitleListener to TitleHandler, and web downloads go through
 * WebDownloadListener to a bound DownloadService. The bound flag and serviceConnection are shared
 * with the download helpers through the static accessors.
 */
package com.bs.ads;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLandingPage extends BaseActivityDelegate {
    /**
     * Log tag, also read by PushClickReportTask through getTag.
     */
    public static final String TAG = "kb";
    public LinearLayout content;
    public WebView webView;
    public ImageButton backButton;
    public TextView titleView;
    public Handler handler;
    /**
     * Set from the bindService result and cleared by DownloadProgressListener after it unbinds.
     */
    public boolean bound;
    /**
     * One connection instance per page, so the object passed to bindService is the same one later
     * passed to unbindService.
     */
    public ServiceConnection serviceConnection = new AdServiceConnection(this);

    public static String getTag() {
        return TAG;
    }

    /**
     * Must run after setContentView with the landing layout, because every view is looked up by
     * resource name at runtime. The handler is created here, on the thread running onCreate, so
     * title messages are handled on that thread.
     */
    private void initViews() {
        getActivity().getWindow().getDecorView().setBackgroundColor(Color.parseColor("#ffffff"));
        this.handler = new TitleHandler(this);
        content = (LinearLayout) findViewById(ResourceUtils.getViewId(this.getActivity(), "main_content"));
        this.titleView = (TextView) findViewById(ResourceUtils.getViewId(this.getActivity(), "tv_title_lp"));
        this.backButton = (ImageButton) findViewById(ResourceUtils.getViewId(this.getActivity(), "ib_back_lp"));
        this.webView = (WebView) findViewById(ResourceUtils.getViewId(this.getActivity(), "wv_ad_lp"));
        // Title changes flow from the chrome client to WebTitleListener, which posts them to
        // handler instead of touching the view directly.
        this.webView.setWebChromeClient(new KgWebChromeClient(new WebTitleListener(this)));
        this.webView.setWebViewClient(new AdWebViewClient(this.getActivity()));
        AdUtils.configureWebView(this.webView);
        this.webView.setDownloadListener(new WebDownloadListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Dispatches on the intent action. A web URL loaded into the view keeps the activity open, and
     * successful handoffs finish it. Some early returns also leave it open: an empty URL, or a
     * deep link that cannot be resolved or fails to start.
     */
    private void solveIntent() {
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        // The six ad actions share one path; any action other than these and the two notification
        // actions makes the method return without finishing.
        if (!TextUtils.isEmpty(action) && (
                action.equals("action.ad.default") || action.equals("action.ad.js") || action.equals("action.ad.banner") || action.equals("action.ad.interstitial") ||
                        action.equals("action.ad.native") || action.equals("action.ad.splash"))) {
            // Defaults to 0 when absent, so only an explicit type 4 enables the deep-link handling
            // below.
            int adType = intent.getIntExtra("extra_ad_type", 0);
            String url = intent.getStringExtra("extra_ad_url");
            String deepLink = intent.getStringExtra("extra_ad_deep_link");
            PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra("notification_pending_intent");
            // When the caller supplied a PendingIntent, the page shows nothing itself: it forwards
            // the action and URL and finishes, even if send throws.
            if (pendingIntent != null) {
                try {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("extra_src_action", action);
                    resultIntent.putExtra("extra_ad_url", url);
                    // Deep-link extras are forwarded only for type 4 with a non-empty link, the
                    // same test as the direct deep-link branch below.
                    if (adType == 4 && !TextUtils.isEmpty(deepLink)) {
                        resultIntent.putExtra("extra_ad_type", 4);
                        resultIntent.putExtra("extra_ad_deep_link", deepLink);
                    }
                    pendingIntent.send(getActivity(), 0, resultIntent);
                } catch (Exception e) {
                    Log.e(TAG, "solveIntent: ", e);
                }
                getActivity().finish();
                return;
            } else if (adType == 4 && !TextUtils.isEmpty(deepLink)) {
                Intent deepLinkIntent = new Intent();
                deepLinkIntent.setAction("android.intent.action.VIEW");
                deepLinkIntent.setData(Uri.parse(deepLink));
                deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // MATCH_DEFAULT_ONLY checks that some installed activity accepts the link before
                // starting it. If none does, or starting throws, the method returns without
                // finishing and without falling back to the URL.
                if (getActivity().getPackageManager().resolveActivity(deepLinkIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    try {
                        getActivity().startActivity(deepLinkIntent);
                        finishActivity();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    return;
                }
            } else if (TextUtils.isEmpty(url)) {
                return;
            } else if (this.webView == null || (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("file:///android_asset"))) {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    getActivity().startActivity(viewIntent);
                } catch (Exception e) {
                    Log.e(TAG, "solveIntent: ", e);
                }
            } else {
                // Loading in place returns early so the activity stays open to show the page.
                this.webView.loadUrl(url);
                return;
            }
        } else if (!TextUtils.isEmpty(action) && action.equals("action.ad.notification")) {
            try {
                String itemJson = intent.getStringExtra("extra_ad_item");
                AdItem item = AdItem.parse(new JSONObject(itemJson));
                item.onExposured(this.webView);
                item.handleClick(this.webView, null, false);
                String cUrl = item.getcUrl();
                if (intent.hasExtra("notification_pending_intent")) {
                    PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra("notification_pending_intent");
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("extra_src_action", action);
                    resultIntent.putExtra("extra_ad_item", itemJson);
                    resultIntent.putExtra("extra_ad_url", cUrl);
                    pendingIntent.send(getActivity(), 0, resultIntent);
                } else {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(cUrl));
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    launchIntent(viewIntent);
                }
                // Reached only if every step above succeeded; an exception is logged and the
                // method returns with the activity still open.
                finishActivity();
                return;
            } catch (Exception e) {
                Log.e(TAG, "solveIntent: ", e);
                return;
            }
        } else if (!TextUtils.isEmpty(action) && action.equals("action.phan.notification")) {
            try {
                String itemJson = intent.getStringExtra("extra_ad_item");
                AdItem item = AdItem.parse(new JSONObject(itemJson));
                // 0 when the extra is missing, which suppresses the report below.
                long taskId = intent.getLongExtra("extra_phan_taskid", 0L);
                item.onExposured(this.webView);
                item.handleClick(this.webView, null, false);
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(item.getcUrl()));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!TextUtils.isEmpty(AdConfig.getInstance().deviceId) && taskId != 0L) {
                    // Runs on its own thread because PushClickReportTask performs a blocking HTTP
                    // post.
                    new Thread(new PushClickReportTask(this, taskId)).start();
                }
                launchIntent(viewIntent);
            } catch (Exception e) {
                Log.e(TAG, "solveIntent: ", e);
            }
        } else {
            return;
        }
        // Reached by the external-view branch and by the second notification branch, including
        // after an exception in it.
        finishActivity();
    }

    /**
     * These static accessors give DownloadProgressListener and the other helper classes access to
     * the connection and the bound flag.
     */
    public static ServiceConnection getServiceConnection(AdLandingPage page) {
        return page.serviceConnection;
    }

    /**
     * Passes the URL and file name to DownloadService, along with the video tracking and ad item
     * extras copied from the launching intent.
     */
    private void bindDownloadService(Activity activity, String fileName, String label, String subtitle, String url) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("download_url", url);
        intent.putExtra("download_name", fileName);
        Serializable trackings = getActivity().getIntent().getSerializableExtra("extra_video_trackings");
        Serializable adItem = getActivity().getIntent().getSerializableExtra("extra_video_");
        intent.putExtra("extra_video_trackings", trackings);
        intent.putExtra("extra_video_", adItem);
        // BIND_AUTO_CREATE creates the service if needed. The bindService result is stored so that
        // unbinding happens only after a successful bind.
        bound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void bindDownloadService(AdLandingPage page, Activity activity, String fileName, String label, String subtitle, String url) {
        page.bindDownloadService(activity, fileName, label, subtitle, url);
    }

    public static boolean isBound(AdLandingPage page) {
        return page.bound;
    }

    /**
     * Returns the value it was given so it can be used inline.
     */
    public static boolean setBound(AdLandingPage page, boolean bound) {
        page.bound = bound;
        return bound;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A layout id of 0 means the resource was not found. A blank view is used instead and
        // initViews is skipped, leaving webView null, so URLs in solveIntent take the
        // external-view path.
        if (ResourceUtils.getLayoutId(getActivity(), "ad_max_activity_app") != 0) {
            getActivity().setContentView(ResourceUtils.getLayoutId(getActivity(), "ad_max_activity_app"));
            initViews();
        } else {
            getActivity().setContentView(new View(getActivity()));
        }
        // Runs after the views are set up because solveIntent loads the web view and passes it to
        // AdItem.
        solveIntent();
    }
}
