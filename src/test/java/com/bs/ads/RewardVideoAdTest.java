/*
 * Loads rewarded video ads with RewardVideoAd against the ad server's positions and checks the
 * exact order of listener callbacks. The load helper builds an ad whose listener appends each
 * callback's name to events, starts loading and waits until a chosen event appears; with
 * showOnLoad set, the listener calls showAd from inside onADLoad. Other tests check
 * AdUtils.extractTargetId on tracking entries and that RewardADActivity finishes at once when its
 * static bid and listener are null.
 */
package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bs.btmx.e.Tracking;
import com.bs.btmx.listener.RewardADListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testutil.Servers;

/** RewardVideoAd's network branches (GDT 101, Pangle 103), the position without bids, the player without its bid. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    /**
     * Synchronized because callbacks may arrive off the test thread while Servers.until reads the
     * list.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public Activity activity;
    public RewardVideoAd ad;
    /**
     * Read inside onADLoad; a test sets it before load to show the ad from that callback.
     */
    public boolean showOnLoad;

    @Before
    public void setUp() {
        Servers.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public RewardVideoAd load(String pid, String until) throws InterruptedException {
        ad = new RewardVideoAd(activity, pid, new RewardADListener() {
            public void onADLoad() {
                events.add("load");
                // ad is already assigned here, because loadAD is called on the field after the
                // constructor returns.
                if (showOnLoad) ad.showAd();
            }
            public void onVideoCached() { events.add("cached"); }
            public void onADShow() { events.add("show"); }
            public void onADExpose() { events.add("expose"); }
            public void onReward() { events.add("reward"); }
            public void onADClick() { events.add("click"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onADClose() { events.add("close"); }
            public void onError(int code) { events.add("error " + code); }
        });
        ad.loadAD();
        // Returns only once until has appeared, so the caller can show the ad or assert on a
        // settled list.
        Servers.until(() -> events.contains(until));
        return ad;
    }

    @Test
    public void gdtBidPlaysItsPlaceholderAndRewardsThroughGdtRewardListener() throws Exception {
        // Showing only after "cached" means the video is ready before it plays.
        load("reward_gdt", "cached").showAd();
        Servers.until(() -> events.contains("close"));
        // Exact list equality also rules out repeated callbacks and error events.
        assertEquals(List.of("load", "cached", "show", "expose", "complete", "reward", "close"), events);
        assertTrue(Servers.ads.requests.contains("/track/exposure?pid=reward_gdt"));
    }

    @Test
    public void pangleBidShownFromOnADLoadPlaysAndRewardsOnlyAVerifiedView() throws Exception {
        showOnLoad = true;
        // Waits all the way to close, since showAd runs from inside onADLoad.
        load("reward_pangle", "close");
        // Unlike the reward_gdt sequence, this one has no expose entry.
        assertEquals(List.of("load", "cached", "show", "complete", "reward", "close"), events);
        events.clear();
        // An unverified reward (false) sent straight to mttRewardVideoAd's listener must add no
        // callbacks, so onReward only follows a verified view.
        ad.mttRewardVideoAd.listener.onRewardVerify(false, 0, "");
        assertEquals(List.of(), events);
    }

    @Test
    public void theTargetIdComesFromTheFirstTrackingUrlThatHasOne() {
        // The first entry has no tagetid parameter, so the value comes from the second entry's
        // tagetid=reward; the n=1 after it is not part of the value.
        assertEquals("reward", AdUtils.extractTargetId(List.of(new Tracking(22, new String[]{"/track/t22?pid=reward"}),
                new Tracking(23, new String[]{"/track/t23?pid=reward&tagetid=reward&n=1"}))));
    }

    @Test
    public void thePlayerStartedWithoutItsBidAsInANewProcessCloses() {
        // Both static fields null is the state the activity meets when it is created without a
        // load having set them.
        RewardADActivity.sBid = null;
        RewardADActivity.sListener = null;
        assertTrue(Robolectric.buildActivity(RewardADActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aPositionWithoutBidsEndsInError1000() throws Exception {
        // The helper waits for the error itself; the list must then hold that error alone.
        load("empty", "error 1000");
        assertEquals(List.of("error 1000"), events);
    }
}
