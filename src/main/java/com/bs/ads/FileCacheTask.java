/*
 * Runnable that fetches url into the file at path through AdTracker.download, passing a null
 * callback and the value 1.
 */
package com.bs.ads;

import java.io.File;

public class FileCacheTask implements Runnable {
    public final SplashAD splashAd;
    public final String url;
    public final String path;

    public FileCacheTask(SplashAD splashAd, String url, String path) {
        this.splashAd = splashAd;
        this.url = url;
        this.path = path;
    }
    @Override
    public void run() {
        AdTracker.download(url, new File(path), null, 1);
    }
}
