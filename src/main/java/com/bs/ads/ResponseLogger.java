package com.bs.ads;

import android.util.Log;

import java.net.HttpURLConnection;

public class ResponseLogger implements HttpClient.ResponseListener {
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
				Log.d(LogTag.getTag(), "r: " + owner.url);
			} else  {
				Log.d(LogTag.getTag(), "r code: " + code + " [" + owner.url);
			}
		} catch (Exception e) {
			Log.e(LogTag.getTag(), "r: ", e);
		}
	}
}
