package com.bs.ads;

import android.app.Application;

/** A context type Kre.start skips once initiated. */
public class Kar extends Application {
}
