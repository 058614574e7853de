/*
 * Looks up resource ids by name in the calling context's own package. This lets layouts, views and
 * drawables be found by string instead of through a generated R class.
 */
package com.bs.ads;

import android.content.Context;

/** The app's resources by name (0 when there is none). */
public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
