package com.bs.ads;

/** Runs the blocking Kre.init off the caller's thread. */
public class InitThread extends Thread {
    public final Object context;
    public final Kre.InitListener listener;

    public InitThread(Object context, Kre.InitListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        Kre.init(context, listener);
    }
}
