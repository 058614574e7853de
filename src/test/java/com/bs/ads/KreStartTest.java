/*
 * Exercises the SDK start in Kre: start with an activity, initSdk with an application, initSdk
 * with a null context, with denied permissions, and after the stored SDK version changed. The
 * tests share one listener that writes "success" or "failed" into result and then releases the
 * done latch, so a test awaits the latch before reading the outcome. Kre's static fields initiated
 * and initThread are read and reset directly by the tests. A package-manager shadow makes
 * permission checks follow the grants and denials set on the application.
 */
package com.bs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testutil.Servers;

/**
 * The SDK start as WelcomeActivity makes it (Kre.start with its activity and a listener), and the
 * rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class KreStartTest {

    /**
     * One-slot holder written from a callback that may come on another thread; the latch's
     * countDown before await gives the test thread a consistent view of it.
     */
    public final String[] result = new String[1];
    public final CountDownLatch done = new CountDownLatch(1);
    /**
     * Each callback stores its outcome before counting down, so once done.await returns true
     * result[0] is already set.
     */
    public final Kre.InitListener listener = new Kre.InitListener() {
        @Override
        public void initSuccess() {
            result[0] = "success";
            done.countDown();
        }

        @Override
        public void initFailed() {
            result[0] = "failed";
            done.countDown();
        }
    };

    @Before
    public void reset() {
        // Called before every test, since the tests read and write Kre's static state and the
        // stored preferences.
        Servers.newProcess();
    }

    @Test
    public void startLoadsConfigFromAdServerAndKeepsDeviceId() throws Exception {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        // start checks Kre.base_permissions, so they are granted first;
        // initSdkWithoutPermissionsFails denies the same set.
        shadowOf(app).grantPermissions(Kre.base_permissions);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counting the config requests already recorded lets the test find this start's request at
        // index before, whatever earlier entries exist.
        int before = Servers.ads.config.requests.size();

        Kre.start(activity, listener);
        // The 20-second bound turns a missing callback into a failure with a message instead of a
        // hung test.
        assertTrue("no init callback", done.await(20, TimeUnit.SECONDS));
        assertEquals("success", result[0]);

        // the server got the decrypted init body, and the SDK took the config it answered
        JSONObject body = new JSONObject(Servers.ads.config.requests.get(before));
        // The init body must carry the build's tag as appid and the app's package name as pkg.
        assertEquals(BuildConfig.tag, body.getString("appid"));
        assertEquals(app.getPackageName(), body.getString("pkg"));
        // These values come from the config the ad server answered, so they show the SDK stored
        // that answer in AdConfig.
        assertEquals("http://127.0.0.1:8766", AdConfig.getInstance().channel);
        assertEquals(BuildConfig.tag, AdConfig.getInstance().userTag);
        // CONFIG_URL is expected to be rebuilt on the ad_server_url resource, with its %s
        // placeholder still unfilled.
        assertEquals(app.getString(R.string.ad_server_url) + "config/%s", ApiEndpoints.CONFIG_URL);

        // the device id file is written and reused by the next start
        String id = AdConfig.getInstance().deviceId;
        // The id file sits in cacheDirName under the app's data directory (the parent of
        // filesDir), named deviceIdFileName.
        File f = new File(new File(app.getFilesDir().getParentFile(), AdConfig.getInstance().cacheDirName),
                AdConfig.getInstance().deviceIdFileName);
        assertEquals(id, StartupHelper.readFile(f));
        // Waits for the first start's init thread to finish so the second start does not overlap
        // it.
        Kre.initThread.join(20000);
        // Clearing initiated and deviceId forces a second full init that must obtain the id again,
        // so matching the old id proves it was read from the file.
        Kre.initiated = false;
        AdConfig.getInstance().deviceId = null;
        final CountDownLatch again = new CountDownLatch(1);
        Kre.start(activity, new Kre.InitListener() {
            @Override
            public void initSuccess() {
                again.countDown();
            }

            @Override
            public void initFailed() {
            }
        });
        assertTrue(again.await(20, TimeUnit.SECONDS));
        assertEquals(id, AdConfig.getInstance().deviceId);
    }

    @Test
    public void initSdkWithoutStartInitsOffTheCallersThread() throws Exception {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Kre.base_permissions);
        long begin = System.currentTimeMillis();
        Kre.initSdk(app, listener);
        // init_ waits 5 s after the network is up: the caller must not wait with it
        assertTrue("initSdk blocked its caller", System.currentTimeMillis() - begin < 2000);
        assertTrue("no init callback", done.await(20, TimeUnit.SECONDS));
        assertEquals("success", result[0]);
        // Joining keeps this init's work from running into the next test.
        Kre.initThread.join(20000);
    }

    @Test
    public void initSdkWithNullContextFails() {
        // With a null context the failure is expected synchronously: result is read without
        // waiting on the latch.
        Kre.initSdk(null, listener);
        assertEquals("failed", result[0]);
    }

    /**
     * The package manager answers for the app's own permissions as a device does, from what was
     * granted (Robolectric's grants the app's own package everything).
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class GrantsPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected int checkPermission(String permission, String packageName) {
            // Answers from the application's own grants for the current pid and uid, so
            // denyPermissions also affects package-manager checks.
            return RuntimeEnvironment.getApplication().checkPermission(permission, Process.myPid(), Process.myUid());
        }
    }

    @Test
    @Config(shadows = GrantsPackageManager.class)
    public void initSdkWithoutPermissionsFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The denial only reaches package-manager checks because this test runs with
        // GrantsPackageManager.
        shadowOf(app).denyPermissions(Kre.base_permissions);
        Kre.initSdk(app, listener);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("failed", result[0]);
        // A failed init must leave initiated false.
        assertFalse(Kre.initiated);
    }

    @Test
    public void startAfterSdkVersionChangeStops() {
        Application app = RuntimeEnvironment.getApplication();
        // Storing VERSION_CODE - 1 makes the stored version differ from the built one.
        Prefs.getInstance(app).putInt("sdk_version", BuildConfig.VERSION_CODE - 1);
        Kre.start(app, listener);
        // A null initThread and an untouched result show start returned before starting init or
        // calling the listener.
        assertNull(Kre.initThread);
        assertNull(result[0]);
        // only that start stops: the new version is stored
        assertEquals(BuildConfig.VERSION_CODE, Prefs.getInstance(app).getInt("sdk_version", 0));
    }
}
