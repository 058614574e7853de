/*
 * HttpUtil response callback that logs a fetch owned by a UrlFetchTask, writing the task's url for
 * status 200 and adding the status code for any other; the body is not read.
 */
package com.bs.ads;

import android.util.Log;

import java.net.HttpURLConnection;

import app.util.HttpUtil;

public class ResponseLogger implements HttpUtil.ResponseCallback {
	public final UrlFetchTask owner;
	
	public ResponseLogger(UrlFetchTask owner){
		super();
		this.owner = owner;		
	}
	
	@Override
	public void onResponse(HttpURLConnection connection, String response) {
		try {
			int code = connection.getResponseCode();
			if (code == 200) {
				Log.d(AdTracker.getTag(), "r: " + owner.url);
			} else  {
				Log.d(AdTracker.getTag(), "r code: " + code + " [" + owner.url);
			}
		} catch (Exception e) {
			Log.e(AdTracker.getTag(), "r: ", e);
		}
	}
}
