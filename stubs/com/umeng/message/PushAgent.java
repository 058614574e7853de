// Stand-in for Umeng push's PushAgent (com.umeng.message): no push service; the app start is logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    public final Context context;

    public PushAgent(Context context) {
        this.context = context;
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void onAppStart() {
        Log.d("PushAgent", "onAppStart " + context.getPackageName());
    }
}
