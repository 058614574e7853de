/*
 * Loads an interstitial through InterstitialAdPopWindow in a Robolectric activity after the local
 * servers start, using one image URL on the ad server. It waits until the window shows and checks
 * the decoded image width, then clicks the close button and checks that the window hid and the
 * close listener ran.
 */
package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.bs.btmx.e.ImageAsset;
import com.bs.btmx.e.InterstitialData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testutil.Servers;

/** Job 22: the interstitial pops up with the ad server's image and closes with its button. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdPopWindowTest {

    @Test
    public void popsUpWithImageAndClosesWithButton() throws Exception {
        Servers.start();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdPopWindow pop = new InterstitialAdPopWindow(act);
        List<String> closed = new ArrayList<>();
        pop.setCloseListener(() -> closed.add("closed"));
        // The URL is built from the ad_server_url resource by plain concatenation, so the test
        // follows whatever base the build configures.
        String url = act.getString(R.string.ad_server_url) + "files/interstitial.png";
        pop.loadAd(act, new InterstitialData(new ImageAsset(new String[]{url})));
        // The test polls isShowing through Servers.until rather than asserting straight after
        // loadAd.
        Servers.until(pop::isShowing);
        // A 60-pixel-wide bitmap shows that the served file, not a placeholder, reached the image
        // view.
        assertEquals(60, ((BitmapDrawable) pop.imageView.getDrawable()).getBitmap().getWidth());

        pop.closeButton.performClick();
        assertFalse(pop.isShowing());
        // A string form of [closed] means the listener fired exactly once.
        assertEquals("[closed]", closed.toString());
    }
}
