// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi) and the WeChat app
// behind it. A login request hands a fresh one-time code to the app's <package>.wxapi.WXEntryActivity,
// as WeChat does after the user agrees; a pay request pays nothing: the user cancels (errCode -2).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /** True when the app has the entry activity WeChat answers to. */
            @Override
            public boolean isWXAppInstalled() {
                return entry().resolveActivity(context.getPackageManager()) != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = entry().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (req instanceof SendAuth.Req) {
                    intent.putExtra("wx_type", 1).putExtra("wx_err_code", 0)
                            .putExtra("wx_code", UUID.randomUUID().toString())
                            .putExtra("wx_state", ((SendAuth.Req) req).state);
                } else {
                    intent.putExtra("wx_type", 5).putExtra("wx_err_code", -2).putExtra("wx_err_str", "用户取消");
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int type = intent.getIntExtra("wx_type", 0);
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("wx_code");
                    auth.state = intent.getStringExtra("wx_state");
                    resp = auth;
                } else if (type == 5) {
                    resp = new PayResp();
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra("wx_err_code", 0);
                resp.errStr = intent.getStringExtra("wx_err_str");
                handler.onResp(resp);
                return true;
            }

            public Intent entry() {
                return new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            }
        };
    }
}
