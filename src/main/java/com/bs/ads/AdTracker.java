package com.bs.ads;

import android.content.Context;
import android.widget.ImageView;

import com.bs.btmx.e.BidResponse;
import com.bs.btmx.e.TrackingReporter;

import java.io.File;

import app.util.HttpUtil;

/**
 * The SDK's traffic with the ad server: the bid request, tracking URLs, images and downloads, each
 * on a new thread. Bid and image results reach the callback on the main thread.
 */
public class AdTracker {

    public static final String TAG = "AdTracker";

    public abstract static class LoadCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onFail(int code);
    }

    public interface DoneListener {
        void onDone(Object o);
    }

    /**
     * One POST of the position to {@code <ad_server_url>bid}; delay is the request's time limit in
     * ms (0: HttpUtil's default).
     */
    public static void loadAd(Context ctx, String posId, LoadCallback<BidResponse> cb, long delay, String secret) {
        new Thread(new BidLoadTask(ctx.getString(R.string.ad_server_url) + "bid", posId, cb, delay, secret)).start();
    }

    /**
     * Fills each URL's macros from macros (AdUtils) and sends it.
     */
    public static void reportUrls(String[] urls, TrackingReporter macros) {
        new Thread(new UrlBatchCallbackTask(urls, macros, 0, 0, null)).start();
    }

    public static void reportUrl(String url) {
        new Thread(new UrlFetchTask(url)).start();
    }

    public static void loadImage(String url, BitmapCallBack cb) {
        loadImage(url, cb, 0);
    }

    /**
     * delay bounds the connect and the read, each in ms (0: no bound).
     */
    public static void loadImage(String url, BitmapCallBack cb, long delay) {
        new Thread(new BitmapLoadTask(url, cb, delay)).start();
    }

    public static void loadImageInto(String url, ImageView iv) {
        loadImage(url, new BitmapIntoCallBack(iv));
    }

    /**
     * Blocking; tries is HttpUtil.downloadFile's number of attempts. True when the file was saved.
     */
    public static boolean download(String url, File file, Object unused, int tries) {
        return HttpUtil.downloadFile(url, file, tries, null);
    }

    public static String getTag() {
        return TAG;
    }
}
