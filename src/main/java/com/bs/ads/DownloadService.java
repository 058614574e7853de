package com.bs.ads;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;

/**
 * Bound service that downloads the landing page's file ("download_url" to "download_name" in the
 * app's download folder) and reports progress: 0.0f at the start, 2.0f when finished.
 */
public class DownloadService extends Service {

    public final LocalBinder binder = new LocalBinder();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public OnProgressListener progressListener;
    public float progress;

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    public class LocalBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /** A listener set after the download has finished still hears the 2.0f. */
    public void setProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
        if (progress == 2.0f) {
            listener.onProgress(progress);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        final String url = intent.getStringExtra("download_url");
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), intent.getStringExtra("download_name"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(0.0f);
                AdTracker.download(url, file, null, 1);
                report(2.0f);
            }
        }).start();
        return binder;
    }

    public void report(final float progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadService.this.progress = progress;
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
            }
        });
    }
}
