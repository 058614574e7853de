package com.bs.ads;

/** Kre.init_'s last step once the network is up; nothing more is known to start, so it logs. */
public class StartupTask {
    public static void start(Object arg) {
        Logger.d(Kre.TAG, "startup " + arg);
    }
}
