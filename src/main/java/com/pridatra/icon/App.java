/*
 * Sets up the process-wide state at start. onCreate stores the instance, installs a Picasso
 * singleton, opens the "app" PrefsStore and builds the ApiService with the server URL and the
 * install channel. Screens reach it through getInstance, which returns null before onCreate runs.
 * The saved user JSON drives isVip, and extras carries values between screens; MainActivity stores
 * the installed apps there under appsKey. The WeChat API is created lazily on the first login
 * request.
 */
package com.pridatra.icon;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.utils.UMUtils;

import app.util.ApiService;
import app.util.PrefsStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class App extends Application {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static App instance;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String appsKey = "apps";
    public static String configIconPackageKey = "icon_packages";

    /**
     * A missing key reads as null through getExtra.
     */
    public Map<String, Object> extras = new HashMap<>();
    public ApiService api;
    public PrefsStore prefs;
    public IWXAPI wxApi;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // setSingletonInstance may be called only once per process. A second call throws
        // IllegalStateException, so this belongs in onCreate.
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        prefs = new PrefsStore(this, "app");
        api = new ApiService(getString(R.string.app_server_url),
                new JSONObject(Collections.singletonMap("channel", UMUtils.getChannel(this))), this);
    }

    public ApiService getApi() {
        return api;
    }

    public JSONObject getSavedUserInfo() {
        return prefs.loadJson();
    }

    public void setUserInfo(JSONObject userInfo) {
        prefs.saveJson(userInfo);
    }

    public boolean isVip() {
        JSONObject user = getSavedUserInfo();
        // Missing user info, or a vip_days of 0 or absent, means not a VIP. For example, vip_days
        // 30 gives true.
        return user != null && user.optInt("vip_days") > 0;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public IWXAPI requireWxApi() {
        // Created and registered with the app id on first use; later calls reuse the same
        // instance.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    /**
     * Sends the WeChat login request; the answer arrives in WXEntryActivity. Without WeChat it
     * shows a toast and returns false.
     */
    public boolean requestWxLogin() {
        if (!requireWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "请安装微信后使用微信登录功能！", Toast.LENGTH_LONG).show();
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "icon";
        // requireWxApi returns the instance already created by the install check above.
        requireWxApi().sendReq(req);
        return true;
    }
}
