/*
 * Passes page titles from the chrome client to the landing page's handler as what 50 messages, so
 * the title view is updated on the handler's thread.
 */
package com.bs.ads;

import android.os.Message;

public class WebTitleListener implements KgWebChromeClient.KgWebChromeListener {
    public final AdLandingPage page;

    public WebTitleListener(AdLandingPage page) {
        this.page = page;
    }

    @Override
    public void onReceiverTitle(String str) {
        Message message = Message.obtain();
        message.obj = str;
        message.what = 50;
        this.page.handler.sendMessage(message);
    }
}
