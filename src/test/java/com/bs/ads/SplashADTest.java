package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Servers.await;
import static testutil.Servers.seen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bs.btmx.listener.SplashADListener;
import com.pridatra.icon.activities.MainActivity;
import com.pridatra.icon.activities.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testutil.Servers;

/** The splash job (18) through WelcomeActivity, its bid fall-through, no-ad end and network branches. */
@RunWith(RobolectricTestRunner.class)
public class SplashADTest {

    public Application app;
    public String base;

    @Before
    public void setUp() {
        Kre.storage = null;
        Prefs.instance = null;
        Kre.initiated = false;
        Kre.initThread = null;
        Kre.ar = null;
        Servers.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Kre.permissions_required);
        shadowOf(app).grantPermissions(Kre.base_permissions);
        base = app.getString(R.string.ad_server_url);
    }

    public WelcomeActivity welcome(String cachedBids) {
        if (cachedBids != null) {
            Prefs.getInstance(app).putString("bid_res", cachedBids.replace("{base}", base));
        }
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    public Intent nextStarted() throws InterruptedException {
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ownSplashShowsCountdownAndSkipMovesOnOnce() throws Exception {
        WelcomeActivity a = welcome(null);
        SplashView sv = await(() -> (SplashView) a.splash_ad_container.getChildAt(0));
        assertEquals(View.GONE, a.iv_splash_holder.getVisibility());
        assertTrue(sv.adImageView.getDrawable() != null);
        String label = await(() -> sv.hintView.isShown() ? sv.hintView.getText().toString() : null);
        assertTrue(label, label.matches("[0-5]  跳过"));
        assertTrue(seen("/track/exposure?pid=splash"));
        await(() -> seen("/track/t10?pid=splash&tagetid=splash") ? true : null);

        sv.hintView.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the countdown is over: no second onADDismissed, so no second start
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cachedLocalBidsFallThroughToTheNextAndAClickOpensTheLandingPage() throws Exception {
        WelcomeActivity a = welcome("{\"source\":\"local\",\"bids\":[{\"bid_list\":["
                + "{\"detail\":{\"type\":1,\"click_url\":\"{base}page/bad\",\"ad_urls\":[\"{base}files/none.png\"],"
                + "\"trackings\":[{\"tracking_key\":11,\"tracking_value\":[\"{base}track/t11?pid=bad\"]}]}},"
                + "{\"detail\":{\"type\":1,\"click_url\":\"{base}page/local?x=%%DOWNX%%\",\"ad_urls\":[\"{base}files/splash.png\"],"
                + "\"click_monitor_urls\":[\"{base}track/click?pid=local&dx=%%DOWNX%%&uy=%%UPY%%\"]}}]}]}");
        SplashView sv = await(() -> (SplashView) a.splash_ad_container.getChildAt(0));
        assertTrue(seen("/track/t11?pid=bad"));

        long t = SystemClock.uptimeMillis();
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 22, 0));
        Intent landing = nextStarted();
        assertEquals(AppActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("action.ad.splash", landing.getAction());
        assertEquals(base + "page/local?x=10", landing.getStringExtra("extra_ad_url"));
        await(() -> seen("/track/click?pid=local&dx=10&uy=22") ? true : null);
    }

    @Test
    public void noUsableBidEndsInNoADAndTheAppMovesOn() throws Exception {
        welcome("{\"source\":\"local\",\"bids\":[{\"bid_list\":[{\"detail\":{\"type\":1,\"policy\":\"no\","
                + "\"click_url\":\"{base}page/no\",\"ad_urls\":[\"{base}files/splash.png\"],"
                + "\"exposure_urls\":[\"{base}track/exposure?pid=no\"]}}]}]}");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(seen("/track/exposure?pid=no"));
    }

    @Test
    public void networkBidsShowTheirPlaceholderAndDismissOnce() throws Exception {
        for (String pid : new String[]{"splash_gdt", "splash_pangle", "splash_baidu"}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            List<String> events = new ArrayList<>();
            new SplashAD(activity, container, pid, new SplashADListener() {
                public void onADPresent(boolean local) {
                    events.add("present");
                }

                public void onADDismissed() {
                    events.add("dismissed");
                }

                public void onNoAD(int code) {
                    events.add("noAD");
                }

                public void onADLoadFail(int code) {
                    events.add("fail");
                }

                public void onADClicked(boolean network) {
                }

                public void onADTick(long millis) {
                }
            });
            await(() -> events.contains("dismissed") ? true : null);
            assertEquals(pid, "[present, dismissed]", events.toString());
            assertEquals(1, container.getChildCount());
            assertTrue(seen("/track/t9?pid=" + pid + "&tagetid=" + pid));
        }
    }
}
