package com.bs.ads;

/** The state Kre.init_ reads from StartupHelper.getState(). */
public class SdkState {
    public static int state;
}
