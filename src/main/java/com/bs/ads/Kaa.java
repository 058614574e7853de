package com.bs.ads;

import android.app.Activity;

/** A context type Kre.start skips once initiated. */
public class Kaa extends Activity {
}
