package com.bs.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bs.btmx.e.BidResponse;

import org.json.JSONObject;

import app.util.HttpUtil;

/**
 * AdTracker.loadAd's request: run on a new thread it posts the bid request, then runs again on the
 * main thread to hand the answer to the callback (onFail(1000) when there is none).
 */
public class BidLoadTask implements Runnable {
    public final String url;
    public final String posId;
    public final AdTracker.LoadCallback<BidResponse> callback;
    public final long timeout;
    public final String secret;
    public BidResponse response;
    public boolean done;

    public BidLoadTask(String url, String posId, AdTracker.LoadCallback<BidResponse> callback, long timeout, String secret) {
        this.url = url;
        this.posId = posId;
        this.callback = callback;
        this.timeout = timeout;
        this.secret = secret;
    }

    @Override
    public void run() {
        if (done) {
            if (response != null) {
                callback.onSuccess(response);
            } else {
                callback.onFail(1000);
            }
            return;
        }
        try {
            String body = new JSONObject().put("pid", posId).put("secret", secret).toString();
            response = BidResponse.parse(new JSONObject(HttpUtil.post(url, body, null, timeout)));
        } catch (Exception e) {
            Log.e(AdTracker.getTag(), "loadAd: ", e);
        }
        done = true;
        new Handler(Looper.getMainLooper()).post(this);
    }
}
