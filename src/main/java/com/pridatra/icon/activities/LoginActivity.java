package com.pridatra.icon.activities;

import android.os.Bundle;

import com.pridatra.icon.App;
import com.pridatra.icon.R;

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
            if (App.getInstance().requestWxLogin()) {
                finish();
            }
        });
    }
}
