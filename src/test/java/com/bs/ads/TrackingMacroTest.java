package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bs.btmx.e.BidResponse;
import com.bs.btmx.e.TrackingReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Servers;

/**
 * The splash position's click-monitor URL, as the ad server bids it, reaches the server with
 * AdUtils' macros filled from the tracker (location and touch points, the points as whole pixels).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingMacroTest {

    @Test
    public void clickMonitorUrlReachesServerWithMacrosFilled() throws Exception {
        Servers.start();
        final BidResponse[] bid = new BidResponse[1];
        AdTracker.loadAd(RuntimeEnvironment.getApplication(), "YOUR_SPLASH_AD_ID", new AdTracker.LoadCallback<BidResponse>() {
            @Override
            public void onSuccess(BidResponse response) {
                bid[0] = response;
            }

            @Override
            public void onFail(int code) {
            }
        }, 3000, null);
        long end = System.currentTimeMillis() + 8000;
        while (bid[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no bid answer", bid[0]);
        String[] monitors = bid[0].getBids().get(0).getBidList().get(0).getDetail().getClickMonitorUrls();

        TrackingReporter macros = new TrackingReporter();
        macros.setLat(30.5);
        macros.setLon(120.25);
        macros.setDown_x(10.7f);
        macros.setDown_y(20f);
        macros.setUp_x(11f);
        macros.setUp_y(21.2f);
        AdTracker.reportUrls(monitors, macros);

        String seen = null;
        while (seen == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            synchronized (Servers.ads.requests) {
                for (String r : Servers.ads.requests) {
                    if (r.startsWith("/track/click?pid=splash&")) {
                        seen = r;
                    }
                }
            }
        }
        assertEquals("/track/click?pid=splash&lat=30.5&lon=120.25&dx=10&dy=20&ux=11&uy=21", seen);
    }
}
