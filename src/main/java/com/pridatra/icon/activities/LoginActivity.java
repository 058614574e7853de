package com.pridatra.icon.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * WeChat login button. The answer arrives in WXEntryActivity, which saves the user and sends
 * "panda.icon.login"; this screen closes once the request is sent.
 */
public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            if (!App.getInstance().requireWxApi().isWXAppInstalled()) {
                Toast.makeText(getApplicationContext(), "请安装微信后使用微信登录功能！", Toast.LENGTH_LONG).show();
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "icon";
            App.getInstance().requireWxApi().sendReq(req);
            finish();
        });
    }
}
