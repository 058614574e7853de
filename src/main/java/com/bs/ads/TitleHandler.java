/*
 * Handler that sets the landing page's title view from messages sent by WebTitleListener.
 */
package com.bs.ads;

import android.os.Handler;
import android.os.Message;

public class TitleHandler extends Handler {

    public final AdLandingPage page;

    public TitleHandler(AdLandingPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message message) {
        String title;
        // Only messages with what 50, the code WebTitleListener uses, update the title; all others
        // are ignored.
        if (message.what == 50 && (title = message.obj.toString()) != null) {
            page.titleView.setText(title);
        }
    }
}
