/*
 * Drives AppActivity under Robolectric with intents shaped like ad clicks and checks what the
 * landing page does with each: loading a web URL and its title, starting a deep link only when
 * something resolves it, closing on an unhandled scheme, sending a supplied PendingIntent,
 * downloading an APK on Wi-Fi or asking first on mobile data, and opening and reporting
 * notification items. Each test starts the local servers and builds URLs on the ad server base, so
 * loads, downloads and tracking hits can be checked by path.
 */
package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import testutil.Servers;

/** The landing page (AppActivity + AdLandingPage) for each action an ad click sends. */
@RunWith(RobolectricTestRunner.class)
public class AdLandingPageTest {

    Application app;
    /**
     * Ad server URL from resources; the tests append paths such as "page/splash" to it.
     */
    String base;

    @Before
    public void setUp() {
        Servers.start();
        app = RuntimeEnvironment.getApplication();
        base = app.getString(R.string.ad_server_url);
    }

    /**
     * Builds the activity through its full lifecycle, so the page has handled the intent by the
     * time it returns.
     */
    AppActivity open(Intent intent) {
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    /**
     * The action picks the ad kind; each test adds extras carrying the URL, type or item.
     */
    Intent click(String action) {
        return new Intent(app, AppActivity.class).setAction(action);
    }

    @Test
    public void webLinkLoadsWithTitleAndBackCloses() {
        AppActivity page = open(click("action.ad.splash").putExtra("extra_ad_url", base + "page/splash"));
        WebView web = page.findViewById(R.id.wv_ad_lp);
        assertEquals(base + "page/splash", shadowOf(web).getLastLoadedUrl());
        // Fires the title callback by hand, since Robolectric's WebView loads nothing.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "splash");
        // Runs anything the callback posted to the main thread before the title is read.
        shadowOf(page.getMainLooper()).idle();
        assertEquals("splash", ((TextView) page.findViewById(R.id.tv_title_lp)).getText().toString());
        page.findViewById(R.id.ib_back_lp).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void deepLinkStartsOnlyWhenResolved() {
        Intent click = click("action.ad.banner").putExtra("extra_ad_type", 4).putExtra("extra_ad_deep_link", "shop://item/1");
        // With nothing resolving the scheme, no activity starts and the page stays open.
        AppActivity unresolved = open(click);
        assertNull(shadowOf(unresolved).getNextStartedActivity());
        assertFalse(unresolved.isFinishing());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.shop";
        info.activityInfo.name = "Item";
        // Registers an app for the deep link so the same click now resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("shop://item/1")), info);
        AppActivity resolved = open(click);
        assertEquals(Uri.parse("shop://item/1"), shadowOf(resolved).getNextStartedActivity().getData());
        assertTrue(resolved.isFinishing());
    }

    @Test
    public void clickWithoutDeepLinkOrHandlingAppDoesNotCrash() {
        // type 4 with no deep link: the ad's web page
        AppActivity page = open(click("action.ad.banner").putExtra("extra_ad_type", 4).putExtra("extra_ad_url", base + "page/banner"));
        assertEquals(base + "page/banner", shadowOf((WebView) page.findViewById(R.id.wv_ad_lp)).getLastLoadedUrl());

        // a scheme no installed app handles: the page closes
        shadowOf(app).checkActivities(true);
        // checkActivities makes unresolved starts throw as on a device; the page is expected to
        // finish rather than crash.
        assertTrue(open(click("action.ad.banner").putExtra("extra_ad_url", "shop://item/2")).isFinishing());
    }

    /** Records what the page asks of WebView's remote debugging (Robolectric's WebView ignores it). */
    @Implements(WebView.class)
    public static class DebugRecordingWebView extends ShadowWebView {
        /**
         * Last value the page passed, null until it calls the method.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebugRecordingWebView.class)
    public void releaseBuildKeepsWebDebuggingOff() {
        open(click("action.ad.splash").putExtra("extra_ad_url", base + "page/splash"));
        // FALSE rather than null proves the page made the call, with debugging off.
        assertEquals(Boolean.FALSE, DebugRecordingWebView.debugging);
    }

    @Test
    public void pendingIntentIsSentAndPageCloses() {
        PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(app, Activity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AppActivity page = open(click("action.ad.native").putExtra("extra_ad_url", base + "page/native").putExtra("notification_pending_intent", pi));
        // The started intent carries extra_ad_url, so the page sends the PendingIntent with the
        // URL filled in.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(base + "page/native", sent.getStringExtra("extra_ad_url"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadOnWifiFetchesFileAndUnbinds() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // An active Wi-Fi connection lets the download start without asking.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppActivity activity = open(click("action.ad.splash").putExtra("extra_ad_url", base + "page/splash"));
        // delegate holds the AdLandingPage behind the activity; the download listener works on it.
        AdLandingPage page = (AdLandingPage) activity.delegate;
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Intent bind = new Intent(activity, DownloadService.class);
        // Robolectric answers the bind with this service's binder, carrying the file URL and name
        // the service downloads.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DownloadService.class), service.onBind(new Intent()
                        .putExtra("download_url", base + "files/app.apk").putExtra("download_name", "app.apk")));

        // Simulates the WebView offering an APK; the page binds to the service at once.
        new WebDownloadListener(page).onDownloadStart(base + "files/app.apk", "", "", "application/vnd.android.package-archive", 0);
        assertTrue(AdLandingPage.isBound(page));
        // Unbinding marks the end of the download, after which the file must be in the app's
        // external Downloads folder and the server must have seen the request.
        Servers.until(() -> !AdLandingPage.isBound(page));
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk").length() > 0);
        assertTrue(Servers.seen("/files/app.apk"));
    }

    @Test
    public void downloadOffWifiAsksFirst() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Mobile data instead of Wi-Fi: the page must ask with a dialog and bind nothing.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppActivity activity = open(click("action.ad.splash").putExtra("extra_ad_url", base + "page/splash"));
        new WebDownloadListener((AdLandingPage) activity.delegate).onDownloadStart(base + "files/app.apk", "", "", "", 0);
        assertFalse(AdLandingPage.isBound((AdLandingPage) activity.delegate));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationItemOpensItsClickUrlAndPushClickIsReported() throws Exception {
        // A notification item: cUrl is opened, and each cmUrl entry is a tracking URL hit on
        // click.
        String item = "{\"cUrl\":\"" + base + "page/push\",\"cmUrl\":[\"" + base + "track/push_click\"]}";
        AppActivity page = open(click("action.ad.notification").putExtra("extra_ad_item", item));
        assertEquals(Uri.parse(base + "page/push"), shadowOf(page).getNextStartedActivity().getData());
        assertTrue(page.isFinishing());
        Servers.until(() -> Servers.seen("/track/push_click"));

        // Device id and channel feed the push report; the channel is the ad server URL minus its
        // last character, so the report reaches the local server.
        AdConfig.getInstance().deviceId = "device-1";
        AdConfig.getInstance().channel = base.substring(0, base.length() - 1);
        // The other notification action, with a task id, is expected to report the push as well.
        open(click("action.phan.notification").putExtra("extra_ad_item", item).putExtra("extra_phan_taskid", 7L));
        Servers.until(() -> Servers.seen("/api/ReportPush.ashx"));
    }
}
