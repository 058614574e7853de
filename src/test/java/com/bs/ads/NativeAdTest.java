/*
 * Loads native ads through NativeAD, NativeExpressAD and UnifiedNativeAD against the ad server's
 * positions and checks what reaches the listener. One inner Listener class implements all four
 * listener interfaces and feeds two shared lists: loaded collects ad objects and events collects
 * failure, exposure and click strings. Each test starts the servers, grants the SDK's base
 * permissions and builds an activity first, then polls Servers.until for results. The pid picks
 * the server position: native_own, native_gdt, or empty for one without bids.
 */
package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bs.btmx.listener.NativeAdListener;
import com.bs.btmx.listener.NativeExpressADListener;
import com.bs.btmx.listener.UnifiedNativeAdListener;
import com.bs.btmx.listener.UnifiedNativeEvenListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testutil.Servers;

/** The SDK's native entries against the ad server's bids. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    Activity activity;
    /**
     * Ad objects from every onADLoaded call in arrival order; tests cast entries to AdItem or
     * UnifiedAdItem depending on the entry point used.
     */
    final List<Object> loaded = new ArrayList<>();
    /**
     * Strings such as "noad 1000" or "exposed"; the code is appended so tests can compare exact
     * values.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Kre.base_permissions);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Stateless apart from the outer lists, so separate instances can be passed to each loader and
     * still write to the same place.
     */
    class Listener implements NativeAdListener, NativeExpressADListener, UnifiedNativeAdListener, UnifiedNativeEvenListener {
        public void onADLoadFail(int code) {
            events.add("fail " + code);
        }

        public void onNoAD(int code) {
            events.add("noad " + code);
        }

        /**
         * Keeps every item given, so loaded grows across all loads in one test.
         */
        public void onADLoaded(List ads) {
            loaded.addAll(ads);
        }

        public void onADExposed() {
            events.add("exposed");
        }

        public void onADClicked() {
            events.add("clicked");
        }
    }

    @Test
    public void nativeAdLoadsAndItsClickReportsWithTheLocationAndOpensLandingPage() throws Exception {
        // Sets the location that the click report must carry as lat=30.5 and lon=120.25.
        Servers.locate(activity);
        new NativeAD(activity, "native_own", new Listener()).loadAD();
        Servers.until(() -> !loaded.isEmpty());
        AdItem item = (AdItem) loaded.get(0);
        assertEquals("熊猫图标助手", item.title);
        // A second NativeAD handles the click, so handleClick works from the item and view passed,
        // not from the instance that loaded it.
        new NativeAD(activity, "native_own", new Listener()).handleClick(new View(activity), item);
        // The landing page opens in AppActivity with the item's click URL as extra_ad_url.
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(item.getcUrl(), landing.getStringExtra("extra_ad_url"));
        // The report is polled for rather than asserted at once; the trailing & means further
        // parameters follow the location.
        Servers.until(() -> Servers.seen("/track/click?pid=native_own&lat=30.5&lon=120.25&"));
    }

    @Test
    public void nativeExpressAdLoads() throws Exception {
        new NativeExpressAD(activity, "native_own", new Listener()).loadAD();
        Servers.until(() -> !loaded.isEmpty());
    }

    @Test
    public void unifiedNativeAdGivesOneItemPerGdtAdAndBindsIt() throws Exception {
        new UnifiedNativeAD(activity, "native_gdt", new Listener()).loadAD();
        // AD_COUNT items are expected from one load, titled with numbers from 1 to AD_COUNT.
        Servers.until(() -> loaded.size() == NativeAdLoadListener.AD_COUNT);
        UnifiedAdItem first = (UnifiedAdItem) loaded.get(0);
        UnifiedAdItem last = (UnifiedAdItem) loaded.get(NativeAdLoadListener.AD_COUNT - 1);
        assertEquals("GDT 广告 1", first.title);
        assertEquals("GDT 广告 " + NativeAdLoadListener.AD_COUNT, last.title);
        assertTrue(first.aurl[0].endsWith("files/native.png"));

        NativeAdContainer container = new NativeAdContainer(activity);
        // The listener is attached before bindToView; the exposure it records is then awaited.
        first.setADListener(container, new Listener());
        first.bindToView(activity, container, Collections.<View>singletonList(container));
        // Binding adds exactly one child to the container.
        assertEquals(1, container.getChildCount());
        Servers.until(() -> events.contains("exposed"));
        // The container is the clickable view passed to bindToView, and the click is recorded
        // before the next line.
        container.performClick();
        assertTrue(events.contains("clicked"));
    }

    @Test
    public void noBidEndsInNoAd() throws Exception {
        // All three entry points load the position that has no bids.
        new NativeAD(activity, "empty", new Listener()).loadAD();
        new NativeExpressAD(activity, "empty", new Listener()).loadAD();
        new UnifiedNativeAD(activity, "empty", new Listener()).loadAD();
        // Three events, all "noad 1000", show each loader called onNoAD once with code 1000 and
        // none called onADLoadFail.
        Servers.until(() -> events.size() == 3);
        assertEquals(Collections.nCopies(3, "noad 1000"), events);
    }
}
