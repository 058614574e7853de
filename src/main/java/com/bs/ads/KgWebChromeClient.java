/*
 * Passes each non-empty page title on to an optional listener. Alerts and new-window requests keep
 * the default WebChromeClient handling.
 */
package com.bs.ads;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class KgWebChromeClient extends WebChromeClient {

	public static final int MAX_LENGTH = 50;

	public KgWebChromeListener listener;
	public KgWebChromeClient(KgWebChromeListener listener){
		this.listener = listener;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Null or empty titles are dropped, and so is every title when no listener was given.
		if(listener!=null && !TextUtils.isEmpty(title)){
			listener.onReceiverTitle(title);
		}

	}

	public interface KgWebChromeListener{
		public void onReceiverTitle(String title);
	}
}
