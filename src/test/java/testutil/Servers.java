package testutil;

import server.ads.AdServer;
import server.app.AppServer;

/** Starts the two server stand-ins once per test JVM, on the ports the settings name. */
public class Servers {
    public static AppServer app;
    public static AdServer ads;

    public static synchronized void start() {
        if (app == null) {
            app = AppServer.start(8765);
            ads = AdServer.start(8766);
        }
    }
}
