/*
 * Drives the app with no device: run resets the servers and the ad SDK's statics through
 * Servers.start, then repeatedly advances the main looper. Each activity-start intent the app
 * records goes to start, which turns it into a real activity. describe gives a text form of the
 * current activity's screen, and save draws it to a PNG only when that text differs from the
 * previous step's. start pauses and stops every live controller before building the new one, so
 * only the newest activity stays resumed.
 */
package com.pridatra.icon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testutil.Servers;

/**
 * The start, not a test: plays the host's part for the app under Robolectric. It starts the two
 * server stand-ins, grants the manifest's permissions, tells the MediaPlayer shadow how long media
 * plays, starts the launcher activity as a home screen would, starts each activity the app asks
 * for, lets the main looper and time run until the app settles, and prints every screen it
 * reaches (activity and visible texts) with a PNG of it under target/screens.
 * Run: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class Launcher {

    /**
     * Every controller start has built, finished ones included; start walks this list to pause and
     * stop the ones still live.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Count of calls to save, used as the file's two-digit prefix; it grows even when nothing is
     * written because the view is not laid out.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so the app's permission checks succeed
        // without a dialog.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Any media source reports a 15000 ms duration with no preparation delay, so playback ends
        // once 15 s of looper time have passed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        Activity current = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String last = "";
        int quiet = 0;
        // Stops after 900 steps, which is 90 s of looper time, or after 100 unchanged steps in a
        // row, which is 10 s.
        for (int step = 0; step < 900 && quiet < 100; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads such as the servers and SDK init time to
            // run, since idleFor only moves the looper's clock.
            Thread.sleep(15);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity a = start(next);
                // An intent aimed outside the app makes start return null, so the current activity
                // stays the one on screen.
                current = a != null ? a : current;
            }
            String screen = describe(current);
            if (screen.equals(last)) {
                quiet++;
                continue;
            }
            quiet = 0;
            last = screen;
            System.out.println("== Screen: " + screen + " -> " + save(current));
        }
        System.out.println("== Settled. Ad server saw " + Servers.ads.requests.size() + " requests.");
    }

    private Activity start(Intent intent) throws Exception {
        // An intent with no component, such as a browser link, cannot become an activity here and
        // is only logged.
        if (intent.getComponent() == null) {
            System.out.println("== Outside the app: " + intent);
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        for (ActivityController<? extends Activity> c : started) {
            // Finishing activities are skipped, so each controller is paused and stopped only
            // once.
            if (!c.get().isFinishing()) {
                c.pause().stop();
            }
        }
        // setup takes the activity through create, start, resume and visible, so it has a window
        // to describe.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // For example, a finishing MainActivity that shows "OK" gives "MainActivity (finishing)
        // [OK]".
        return activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        // Walks the tree depth-first, keeping only shown, non-empty texts in layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private String save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // For example, the third save of MainActivity names target/screens/03-MainActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        // Before the first layout the size is zero, and createBitmap rejects a zero width or
        // height.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return "(not laid out)";
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
