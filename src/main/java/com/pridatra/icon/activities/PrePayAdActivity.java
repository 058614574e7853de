/*
 * Promotion screen with a pre-pay button that routes the user to payment or to the main screen,
 * depending on their VIP days. A tap logs an analytics event and sets clicked. If a saved user
 * with a uid exists, goNext routes at once; otherwise a WeChat login is requested. The login
 * result arrives as the local broadcast "panda.icon.login", and the receiver acts on it only while
 * clicked is set. goNext sends users with zero VIP days to PayActivity as a pre-pay purchase and
 * keeps this screen; any other value opens MainActivity and finishes.
 */
package com.pridatra.icon.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.umeng.analytics.MobclickAgent;

import app.util.ApiService;

import org.json.JSONObject;

public class PrePayAdActivity extends BaseActivity {
    public final String TAG = PrePayAdActivity.class.getSimpleName();
    /**
     * Marks that the user tapped the button and has not yet been sent to payment. It gates both
     * the login broadcast handling and the refresh in onResume.
     */
    public boolean clicked = false;
    public BroadcastReceiver loginReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_pay_ad);

        initView();
        initBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadcast, called from onCreate, so the receiver
        // lives exactly as long as the activity.
        LocalBroadcastManager.getInstance(PrePayAdActivity.this).unregisterReceiver(loginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a tap, each resume asks the server for user info again; the callback ignores the
        // result.
        if (clicked) {
            App.getInstance().getApi().getUserInfo(new ApiService.ApiCallback() {
                @Override
                public void res(boolean success, JSONObject jResult) {

                }
            });
        }
    }

    private void initView() {
        findViewById(R.id.btn_pre_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PrePayAdActivity.this, "click_pre_pay");
                clicked = true;
                JSONObject jUser = App.getInstance().getSavedUserInfo();
                String uid = "";
                if (jUser != null) {
                    uid = jUser.optString("uid");
                }
                // A saved user without a uid counts as logged out and triggers a WeChat login
                // instead of routing.
                if (jUser != null && !TextUtils.isEmpty(uid)) {
                    int vip_days = jUser.optInt("vip_days");
                    goNext(vip_days);
                } else {
                    App.getInstance().requestWxLogin();
                }
            }
        });
    }

    private void goNext(int vipDays) {
        // optInt gives 0 for a missing vip_days, so a user record without the key also lands on
        // the payment screen.
        if (vipDays == 0) {
            Intent intent = new Intent(PrePayAdActivity.this, PayActivity.class);
            intent.putExtra("isPrePay", true);
            startActivity(intent);
            // Reset so that later resumes skip the user refresh and a later login broadcast does
            // not reopen the payment screen.
            clicked = false;
        } else {
            Intent intent = new Intent(PrePayAdActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initBroadcast() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive when no tap is pending are ignored.
                if (intent != null && clicked) {
                    JSONObject jUser = App.getInstance().getSavedUserInfo();
                    if (jUser != null) {
                        int vip_days = jUser.optInt("vip_days");
                        goNext(vip_days);
                    } else {
                        Toast.makeText(PrePayAdActivity.this, "返回数据异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(PrePayAdActivity.this).registerReceiver(loginReceiver, new IntentFilter("panda.icon.login"));
    }
}
