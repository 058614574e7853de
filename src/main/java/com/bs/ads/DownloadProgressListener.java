/*
 * Receives progress from DownloadService and unbinds the landing page from the service once
 * progress reaches 2.0.
 */
package com.bs.ads;

import android.app.Activity;

public class DownloadProgressListener implements DownloadService.OnProgressListener {

    public final AdServiceConnection connection;

    public DownloadProgressListener(AdServiceConnection conn) {
        this.connection = conn;
    }

    @Override
    public void onProgress(float progress) {
        // 进度为 2.0 且已绑定时解绑下载服务
        if (progress == 2.0f) {
            // Checking and then clearing the shared bound flag keeps unbindService from being
            // called twice; unbinding a connection that is no longer registered throws
            // IllegalArgumentException.
            if (AdLandingPage.isBound(connection.page)) {
                Activity activity = connection.page.getActivity();
                activity.unbindService(AdLandingPage.getServiceConnection(connection.page));
                AdLandingPage.setBound(connection.page, false);
            }
        }
    }
}
