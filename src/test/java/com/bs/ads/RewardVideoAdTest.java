package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/** RewardVideoAd's network branches (GDT 101, Pangle 103) and the position without bids. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public Activity activity;

    @Before
    public void setUp() {
        Servers.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public RewardVideoAd load(String pid, String until) throws InterruptedException {
        RewardVideoAd ad = new RewardVideoAd(activity, pid, new RewardADListener() {
            public void onADLoad() { events.add("load"); }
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
        Servers.until(() -> events.contains(until));
        return ad;
    }

    @Test
    public void gdtBidPlaysItsPlaceholderAndRewardsThroughGdtRewardListener() throws Exception {
        load("reward_gdt", "cached").showAd();
        Servers.until(() -> events.contains("close"));
        assertEquals(List.of("load", "cached", "show", "expose", "complete", "reward", "close"), events);
        assertTrue(Servers.ads.requests.contains("/track/exposure?pid=reward_gdt"));
    }

    @Test
    public void pangleBidPlaysItsPlaceholderAndRewardsThroughTheForwarders() throws Exception {
        load("reward_pangle", "cached").showAd();
        Servers.until(() -> events.contains("close"));
        assertEquals(List.of("load", "cached", "show", "complete", "reward", "close"), events);
    }

    @Test
    public void aPositionWithoutBidsEndsInError1000() throws Exception {
        load("empty", "error 1000");
        assertEquals(List.of("error 1000"), events);
    }
}
