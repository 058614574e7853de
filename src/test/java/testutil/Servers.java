package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.bs.ads.Kre;
import com.bs.ads.Prefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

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
        newProcess();
        if (app == null) {
            app = AppServer.start(8765);
            ads = AdServer.start(8766);
        }
    }

    /**
     * The SDK's statics as a new process of the app finds them; the shared preferences stay (Prefs
     * would keep the first test's SharedPreferences, the splash cache among them).
     */
    public static void newProcess() {
        Kre.storage = null;
        Prefs.instance = null;
        Kre.initiated = false;
        Kre.initThread = null;
        Kre.firstContext = null;
    }

    /** The device's last known place: GPS at 30.5, 120.25. */
    public static void locate(Context context) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(120.25);
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /** Runs the main looper and its clock until s gives neither null nor false, and returns that; fails after 20 s. */
    public static <T> T await(Supplier<T> s) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        T v;
        while ((v = s.get()) == null || Boolean.FALSE.equals(v)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
        return v;
    }

    /** Runs the main looper and its clock for ms of real time. */
    public static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            step();
        }
    }

    static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** The next activity the app starts that p accepts; the ones started before it are dropped. */
    public static Intent started(Predicate<Intent> p) throws InterruptedException {
        return await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (p.test(i)) {
                    return i;
                }
            }
            return null;
        });
    }

    /** The next activity of class c the app starts (the version check may start the installer too). */
    public static Intent started(Class<?> c) throws InterruptedException {
        return started(i -> i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()));
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        await(done::getAsBoolean);
    }

    /** Whether the ad server was sent a request that starts with this. */
    public static boolean seen(String request) {
        for (String r : new ArrayList<>(ads.requests)) {
            if (r.startsWith(request)) {
                return true;
            }
        }
        return false;
    }
}
