/*
 * Activity WeChat opens with its answer: the intent is handed to the WeChat API, which calls back
 * here; a login response's code is sent to the app server, a success is broadcast locally as
 * "panda.icon.login", and the screen closes.
 */
package com.pridatra.icon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pridatra.icon.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's login answer: its code becomes the saved user (login.do), then
 * "panda.icon.login" tells the open screens.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the answer to this activity's onReq or onResp.
        App.getInstance().requireWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            App.getInstance().getApi().login(((SendAuth.Resp) resp).code, (success, data) -> {
                if (success) {
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent("panda.icon.login"));
                }
            });
        }
        // Runs for every response type, login or not.
        finish();
    }
}
