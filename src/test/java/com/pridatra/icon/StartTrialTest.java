package com.pridatra.icon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bs.ads.Kre;
import com.pridatra.icon.activities.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Servers;

@RunWith(RobolectricTestRunner.class)
public class StartTrialTest {
    @Test
    public void start() throws Exception {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("qz") != null) shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", "qz_test");
        shadowOf(app).grantPermissions(Kre.permissions_required);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent n = shadowOf(app).getNextStartedActivity();
            if (n != null) System.out.println("STARTED " + i + " " + n);
        }
    }
}
