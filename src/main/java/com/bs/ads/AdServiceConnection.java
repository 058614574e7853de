/*
 * Connects AdLandingPage to DownloadService: on connect it casts the binder to the service's local
 * binder and installs a progress listener that unbinds the page when the download reports its end
 * value.
 */
package com.bs.ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AdServiceConnection implements ServiceConnection {

    public final AdLandingPage page;

    public AdServiceConnection(AdLandingPage page) {
        this.page = page;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ((DownloadService.LocalBinder) service).getService()
                .setProgressListener(new DownloadProgressListener(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
