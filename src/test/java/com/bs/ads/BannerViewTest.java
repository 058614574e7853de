/*
 * Checks the banner views against bids from the local ad server: the banner the main screen's
 * change-icon tab places, plain and unified banners built directly, third-party network
 * placeholders, the image-left layout, timed refresh, skipping of bids a layout cannot show, and
 * the no-ad path. Every listener callback is appended to events, so each test asserts the exact
 * sequence, and visible text is read through texts() to tell which creative was drawn. Tracking
 * and clicks are confirmed by the paths the server saw.
 */
package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Servers.seen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.btmx.e.BidResponse;
import com.bs.btmx.listener.AbstractBannerADListener;
import com.pridatra.icon.activities.MainActivity;
import com.pridatra.icon.activities.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testutil.Servers;

/** Job 19: the banners with the ad server's bids, from the change-icon tab and placed in an activity. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    /**
     * Shared record of callbacks in the order they arrive, as strings such as "noad 1000".
     */
    final List<String> events = new ArrayList<>();
    final AbstractBannerADListener listener = new AbstractBannerADListener() {
        public void onADReceiv() { events.add("receive"); }
        public void onNoAD(int code) { events.add("noad " + code); }
        public void onADClosed() { events.add("closed"); }
        public void onADClicked() { events.add("clicked"); }
    };
    Activity act;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the app declares, so permission checks pass during loading.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Collects the text of each shown TextView in tree order, each followed by "|": two visible
     * views reading a and b give "a|b|", while a hidden one or any other leaf view adds nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return v.isShown() ? ((TextView) v).getText() + "|" : "";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Follows first children down to a non-group view; an empty group gives null, since
     * getChildAt(0) returns null there.
     */
    static View leaf(View v) {
        return v instanceof ViewGroup ? leaf(((ViewGroup) v).getChildAt(0)) : v;
    }

    @Test
    public void changeIconTabShowsBannerThatOpensLandingPageAndCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = main.findViewById(R.id.ll_ad);
        // Waits until the tab's container holds a banner that has itself drawn an ad view.
        Servers.until(() -> container.getChildCount() > 0
                && ((ViewGroup) container.getChildAt(0)).getChildCount() > 0);
        BannerView banner = (BannerView) container.getChildAt(0);
        // The banner's height is held at half its maximum width.
        assertEquals(banner.max_width / 2, banner.max_height);
        View ad = banner.getChildAt(0);
        assertEquals("熊猫图标助手|", texts(ad));
        assertEquals(1, ((ViewGroup) ad.findViewById(R.id.ll_banner_full)).getChildCount());
        Servers.until(() -> seen("/track/exposure?pid=banner"));

        ad.performClick();
        Servers.until(() -> seen("/track/click?pid=banner&"));
        // The click is expected to start AppActivity with the banner action, which then hands off
        // to WebViewActivity loading the same URL.
        Intent landing = Servers.started(AppActivity.class);
        assertEquals("action.ad.banner", landing.getAction());
        assertTrue(landing.getStringExtra("extra_ad_url").endsWith("/page/banner"));
        Robolectric.buildActivity(AppActivity.class, landing).setup();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(landing.getStringExtra("extra_ad_url"), shadowOf(web.wv).getLastLoadedUrl());

        // Closing the ad is expected to hide the whole container once the main looper runs.
        ad.findViewById(R.id.rl_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void unifiedOwnBannerOpensLandingPageAndCloses() throws Exception {
        UnifiedBannerView b = unified("YOUR_BANNER_AD_ID");
        act.setContentView(b);
        Servers.until(() -> b.getChildCount() > 0);
        assertEquals("熊猫图标助手|", texts(b));
        b.getChildAt(0).performClick();
        Servers.until(() -> seen("/track/click?pid=banner&"));
        Intent landing = shadowOf(act).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getStringExtra("extra_ad_url").endsWith("/page/banner"));
        b.findViewById(R.id.rl_close).performClick();
        // A unified banner reports receive, clicked and closed in that order and nothing more.
        assertEquals("[receive, clicked, closed]", events.toString());
    }

    @Test
    public void networkBidsShowTheirPlaceholdersAndReportClicks() throws Exception {
        // Each row pairs a position id with the placeholder text expected for that network's bid.
        String[][] nets = {{"banner_gdt", "GDT 广告|"}, {"banner_pangle", "穿山甲 广告|"}, {"banner_baidu", "百度 广告|"}};
        for (String[] net : nets) {
            for (int unified = 0; unified < 2; unified++) {
                // Both the plain banner (with text) and the unified one are tried for each
                // network.
                AdView b = unified == 0 ? banner(net[0], BannerView.STYLE_WITH_TEXT) : unified(net[0]);
                act.setContentView(b);
                Servers.until(() -> texts(b).equals(net[1]));
                // Clearing events and the server's log first means the asserts see only this
                // click.
                events.clear();
                Servers.ads.requests.clear();
                // leaf clicks the innermost first view, as a tap on the placeholder would.
                leaf(b).performClick();
                Servers.until(() -> seen("/track/click?pid=" + net[0] + "&"));
                assertEquals("[clicked]", events.toString());
            }
        }
    }

    @Test
    public void imageLeftBannerShowsTitleAndTextAtBannerHeight() throws Exception {
        // The without-text style on the image-left position is expected to show title and
        // description, with the image at the banner's given 200 height.
        BannerView b = banner("banner_left", BannerView.STYLE_WITHOUT_TEXT);
        act.setContentView(b);
        Servers.until(() -> b.getChildCount() > 0
                && ((android.widget.ImageView) b.findViewById(R.id.iv_banner_left)).getDrawable() != null);
        assertEquals("熊猫图标助手|换个图标，换个心情|", texts(b));
        ViewGroup.LayoutParams lp = b.findViewById(R.id.iv_banner_left).getLayoutParams();
        assertEquals(200, lp.height);
        assertEquals(1280, lp.width);
        assertEquals("[receive]", events.toString());
    }

    @Test
    public void refreshTimerShowsTheNextBidWithoutAnotherReceive() throws Exception {
        BannerView b = banner("YOUR_BANNER_AD_ID", BannerView.STYLE_WITH_TEXT);
        Servers.until(() -> b.getChildCount() > 0);
        View first = b.getChildAt(0);
        b.initTimer(0); // what setRefresh schedules, here without its wait of at least 60 s
        Servers.until(() -> b.getChildCount() > 0 && b.getChildAt(0) != first);
        // A refreshed bid must not raise a second receive.
        b.destroy();
        assertEquals("[receive]", events.toString());
    }

    @Test
    public void bidsTheBannerCannotShowArePassedOverForTheNext() throws Exception {
        // no listener: a bid without detail, an image-left bid without images, then a full-width bid
        String base = act.getString(R.string.ad_server_url);
        // Three bids in order: an empty one, an image-left creative with no images, and a
        // full-width one with a title and an image; only the last can be drawn.
        String bids = "[{},{\"detail\":{\"type\":1,\"creative_type\":3}},{\"img_width\":640,\"img_height\":100,\"detail\":"
                + "{\"type\":1,\"creative_type\":1,\"title\":\"熊猫图标助手\",\"ad_urls\":[\"" + base + "files/banner.png\"]}}]";
        BannerView b = new BannerView(act, "p", BannerView.STYLE_WITH_TEXT, 600, 200, true);
        UnifiedBannerView u = new UnifiedBannerView(act, "p", UnifiedBannerView.STYLE_WITH_TEXT, 600, 200, true);
        LinearLayout root = new LinearLayout(act);
        root.addView(b);
        root.addView(u);
        act.setContentView(root);
        // Feeds the answer straight to each view's callback, bypassing the network load.
        new BannerBidCallback(b).onSuccess(answer(bids));
        new BannerLoadListener(u).onSuccess(answer(bids));
        Servers.until(() -> b.getChildCount() > 0 && u.getChildCount() > 0);
        assertEquals("熊猫图标助手|熊猫图标助手|", texts(root));

        // a refresh to a bid whose creative type has no layout: the old banner is not put back
        new BannerBidCallback(b).onSuccess(answer("[{\"detail\":{\"type\":1,\"creative_type\":2,\"ad_urls\":[\"" + base + "files/banner.png\"]}}]"));
        // Runs the view update posted to the main thread before the child count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, b.getChildCount());
    }

    /** The ad server's answer (what AdTracker.loadAd hands on) with one group of these bids. */
    static BidResponse answer(String bids) throws Exception {
        // Wraps the bids in one group of a server-sourced answer and parses it as the load would.
        return BidResponse.parse(new JSONObject("{\"source\":\"server\",\"bids\":[{\"bid_list\":" + bids + "}]}"));
    }

    @Test
    public void emptyPositionEndsInNoAd() throws Exception {
        // Position "empty" has no bids, so both views end in onNoAD with 1000.
        banner("empty", BannerView.STYLE_WITH_TEXT);
        unified("empty");
        Servers.until(() -> events.size() == 2);
        assertEquals("[noad 1000, noad 1000]", events.toString());
    }

    BannerView banner(String pid, int style) {
        BannerView b = new BannerView(act, pid, style, 600, 200, true);
        // Adds the shared listener before loading, so the first callback is not missed.
        b.setAdListener(listener);
        b.loadAD();
        return b;
    }

    UnifiedBannerView unified(String pid) {
        UnifiedBannerView b = new UnifiedBannerView(act, pid, UnifiedBannerView.STYLE_WITH_TEXT, 600, 200, true);
        b.setAdListener(listener);
        b.loadAD();
        return b;
    }
}
