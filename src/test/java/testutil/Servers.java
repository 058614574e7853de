package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import server.ads.AdServer;
import server.app.AppServer;

/**
 * Starts the two server stand-ins once per test JVM, on the ports the settings name, and waits for
 * the app's background work.
 */
public class Servers {
    public static AppServer app;
    public static AdServer ads;

    public static synchronized void start() {
        // FileProvider keeps its roots statically, from the first test's data dir (MainActivity's update install)
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        if (app == null) {
            app = AppServer.start(8765);
            ads = AdServer.start(8766);
        }
    }

    /** Runs the main looper (and its clock) until done holds; fails after 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
    }
}
