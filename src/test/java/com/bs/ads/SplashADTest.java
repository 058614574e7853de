/*
 * Runs splash ads through WelcomeActivity and through SplashAD placed in a plain activity's
 * FrameLayout, with the servers started and the SDK's permissions granted before each test. The
 * welcome and container helpers build the host, load attaches a SplashAD whose listener records
 * present, dismissed, noAD and fail in order, and tap sends a down/up touch pair. Tests wait for
 * views and requests through Servers.await and seen, and read started activities through started.
 * They cover the splash image and its cache, a tap into the landing page, falling through a failed
 * bid, cached bids passed over, a cached video with an outside skip view, and network
 * placeholders.
 */
package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Servers.await;
import static testutil.Servers.seen;
import static testutil.Servers.started;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bs.btmx.listener.SplashADListener;
import com.pridatra.icon.activities.MainActivity;
import com.pridatra.icon.activities.WebViewActivity;
import com.pridatra.icon.activities.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testutil.Servers;

/** The splash job (18) through WelcomeActivity: its cache, a tap and the way on, the bid fall-through, the no-ad end, a video with its own skip view and the network branches. */
@RunWith(RobolectricTestRunner.class)
public class SplashADTest {

    public Application app;
    /**
     * The ad server root from the ad_server_url resource; expected URLs are built on it.
     */
    public String base;

    @Before
    public void setUp() {
        Servers.start();
        app = RuntimeEnvironment.getApplication();
        // Both permission sets are granted so the start path can run without asking for any.
        shadowOf(app).grantPermissions(Kre.permissions_required);
        shadowOf(app).grantPermissions(Kre.base_permissions);
        base = app.getString(R.string.ad_server_url);
    }

    public WelcomeActivity welcome() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** A finger down at (10, 20) and up at (12, 22). */
    public static void tap(View v) {
        // Both events share downTime t and the up follows 50 ms later, so the pair reads as a tap;
        // click reports carry its points as dx=10, dy=20, ux=12, uy=22.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 22, 0));
    }

    /** A SplashAD for pid in a plain activity; the listener's events in order. */
    public List<String> load(String pid, FrameLayout container) {
        // The list is returned at once and filled by later callbacks, so callers wait on it.
        List<String> events = new ArrayList<>();
        // The activity comes from the container's context, so the container must be built on an
        // activity, as container() does.
        new SplashAD((Activity) container.getContext(), container, pid, new SplashADListener() {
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

            // Clicks and ticks are not recorded, so events shows only presentation and outcome.
            public void onADClicked(boolean network) {
            }

            public void onADTick(long millis) {
            }
        });
        return events;
    }

    public FrameLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Setting it as the content view attaches the container to a window, so the ad's views can
        // show and take clicks.
        activity.setContentView(container);
        return container;
    }

    @Test
    public void ownSplashShowsCountdownAndSkipMovesOnOnceAndTheNextStartShowsItFromTheCache() throws Exception {
        WelcomeActivity a = welcome();
        // The splash view is the container's first child; await repeats until it exists.
        SplashView sv = await(() -> (SplashView) a.splash_ad_container.getChildAt(0));
        // The placeholder image is hidden once the ad shows.
        assertEquals(View.GONE, a.iv_splash_holder.getVisibility());
        assertTrue(sv.adImageView.getDrawable() != null);
        String label = await(() -> sv.hintView.isShown() ? sv.hintView.getText().toString() : null);
        // The label is one digit from 0 to 5, two spaces, then the skip text, so the countdown
        // shows at most 5.
        assertTrue(label, label.matches("[0-5]  跳过"));
        await(() -> seen("/track/exposure?pid=splash"));
        await(() -> seen("/track/t10?pid=splash&tagetid=splash"));
        // On this first start the splash's local flag is false; after newProcess it must be true.
        assertFalse(((SplashViewClickListener) shadowOf(sv).getOnClickListener()).splash.local);

        sv.hintView.performClick();
        assertEquals(MainActivity.class.getName(), started(i -> true).getComponent().getClassName());
        // the countdown is over: no second onADDismissed, so no second start
        Servers.runFor(1500);
        assertNull(shadowOf(app).getNextStartedActivity());

        Servers.newProcess();
        // The welcome screen after newProcess must show the ad with local true, taken from what
        // the first start cached.
        WelcomeActivity again = welcome();
        SplashView cached = await(() -> (SplashView) again.splash_ad_container.getChildAt(0));
        assertTrue(((SplashViewClickListener) shadowOf(cached).getOnClickListener()).splash.local);
    }

    @Test
    public void aTapShowsTheAdPageInTheAppAndBackFromItLeadsOn() throws Exception {
        // Sets the location reported as lat=30.5 and lon=120.25 in the click URL.
        Servers.locate(app);
        ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class).setup();
        tap(await(() -> (SplashView) start.get().splash_ad_container.getChildAt(0)));
        Intent landing = started(i -> true);
        assertEquals(AppActivity.class.getName(), landing.getComponent().getClassName());
        // Pausing the welcome screen matches the landing activity coming to the front; resuming it
        // later is what lets it move on.
        start.pause();
        // The tap's down and up points follow the location as dx, dy, ux and uy.
        await(() -> seen("/track/click?pid=splash&lat=30.5&lon=120.25&dx=10&dy=20&ux=12&uy=22"));

        // AppActivity started with the landing intent hands over to WebViewActivity, which must
        // stay open and load the page/splash URL.
        Robolectric.buildActivity(AppActivity.class, landing).setup();
        Intent page = started(i -> true);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertFalse(web.isFinishing());
        assertEquals(base + "page/splash", shadowOf(web.wv).getLastLoadedUrl());

        web.finish();
        // Finishing the page and resuming the welcome screen matches coming back; only then is
        // MainActivity expected.
        start.resume();
        assertEquals(MainActivity.class.getName(), started(i -> true).getComponent().getClassName());
    }

    @Test
    public void aBidThatFailsFallsThroughToTheNextAndAClickFillsTheClickUrl() throws Exception {
        FrameLayout container = container();
        // In splash_fall the first bid fails, which shows up as the t11 request with pid=bad, and
        // a later bid is shown.
        load("splash_fall", container);
        SplashView sv = await(() -> (SplashView) container.getChildAt(0));
        await(() -> seen("/track/t11?pid=bad"));

        tap(sv);
        Intent landing = started(i -> true);
        assertEquals(AppActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("action.ad.splash", landing.getAction());
        // The x=10 in the click URL equals the tap's down x, so the click URL is filled from the
        // tap.
        assertEquals(base + "page/fall?x=10", landing.getStringExtra("extra_ad_url"));
        await(() -> seen("/track/click?pid=fall&dx=10&uy=22"));
    }

    @Test
    public void aCachedBidWithoutDetailIsPassedOverForTheNext() throws Exception {
        // A cached response whose first bid_list entry is empty and whose second has a type 1
        // detail with a click URL and an image.
        Prefs.getInstance(app).putString("bid_res", "{\"source\":\"local\",\"bids\":[{\"bid_list\":[{},{\"detail\":{\"type\":1,"
                + "\"click_url\":\"" + base + "page/splash\",\"ad_urls\":[\"" + base + "files/splash.png\"]}}]}]}");
        // The empty position has no bids on the server, so present can only come from the second
        // cached entry, which shows the entry without detail was passed over.
        List<String> events = load("empty", container());
        await(() -> events.contains("present"));
    }

    @Test
    public void aCachedVideoWithItsOwnSkipViewAndNoListenerCountsDownAndTheSkipReleasesThePlayer() throws Exception {
        // the video is already in the SDK's cache folder, so it plays at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        File video = new File(SplashAD.SAVE_PATH, "video.mp4");
        video.getParentFile().mkdirs();
        // A single byte is enough here, since only the file's presence is needed.
        Files.write(video.toPath(), new byte[1]);
        FrameLayout container = container();
        // The caller's skip view is added first, so the splash's own views follow from index 1.
        View skip = new View(container.getContext());
        container.addView(skip);
        // With a null listener the test can only observe the view tree and the player.
        new SplashAD((Activity) container.getContext(), container, skip, "splash_video", null);
        // The video surface is the first child of the container's second child; await returns it
        // once that group exists.
        View surface = await(() -> container.getChildCount() > 1 ? ((ViewGroup) container.getChildAt(1)).getChildAt(0) : null);
        // The surface's click listener carries the SplashAD instance, giving the test access to
        // its fields.
        SplashAD splash = ((VideoClickListener) shadowOf(surface).getOnClickListener()).splashAd;
        // surfaceCreated is called by hand here so that playback can begin.
        splash.ac.surfaceCreated(splash.sh);
        // count_time dropping below 4000 shows the countdown is running.
        await(() -> splash.count_time < 4000);
        MediaPlayer player = splash.mp;
        assertTrue(player.isPlaying());

        // Clicking the supplied skip view must release the player, leaving its shadow in the END
        // state.
        skip.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aCachedBidWithPolicyNoIsSkippedSoTheStartEndsInNoADAndMovesOn() throws Exception {
        // Loading splash_policy and waiting for present leaves its response cached for the welcome
        // start that follows.
        List<String> first = load("splash_policy", container());
        await(() -> first.contains("present"));
        welcome();
        assertEquals(MainActivity.class.getName(), started(i -> true).getComponent().getClassName());
        // Exactly one exposure for pid=no means the welcome start, passing over the cached bid,
        // sent no second one; a copy is counted so the list is read once.
        assertEquals(1, Collections.frequency(new ArrayList<>(Servers.ads.requests), "/track/exposure?pid=no"));
    }

    @Test
    public void networkBidsShowTheirPlaceholderAndDismissOnce() throws Exception {
        for (String pid : new String[]{"splash_gdt", "splash_pangle", "splash_baidu"}) {
            // Each network pid gets its own activity and container.
            FrameLayout container = container();
            List<String> events = load(pid, container);
            await(() -> events.contains("dismissed"));
            // The pid is the assertion message, naming the branch that failed.
            assertEquals(pid, "[present, dismissed]", events.toString());
            // After dismissal exactly one child remains in the container.
            assertEquals(1, container.getChildCount());
            // Each branch sends a t9 request carrying its pid as both pid and tagetid.
            await(() -> seen("/track/t9?pid=" + pid + "&tagetid=" + pid));
        }
    }
}
