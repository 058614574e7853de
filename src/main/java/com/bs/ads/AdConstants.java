package com.bs.ads;

import java.lang.ref.WeakReference;

/** classLoader: the class loader AdUtils.loadClassByName uses; unset, so no class is loaded. */
public class AdConstants {
    public static WeakReference<ClassLoader> classLoader;
}
