/*
 * Shows the saved user's profile (avatar, nickname, VIP days and app version) plus rows that open
 * payment, the privacy policy, feedback or a group card. updateProfile reads App's saved user info
 * and redraws everything. It is called from onCreateView, from a local login broadcast, after the
 * user-info request in onResume answers, and when setUserVisibleHint reports the page visible. The
 * receiver is registered in onCreate and unregistered in onDestroy, both through the cached
 * activity. Callbacks that may arrive off the main thread reach updateProfile through
 * activity.runOnUiThread, since it writes to view fields.
 */
package app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.pridatra.icon.activities.PayActivity;
import com.pridatra.icon.activities.WebViewActivity;
import com.pridatra.icon.bean.AppInfo;
import com.pridatra.icon.view.CircleTransform;
import com.squareup.picasso.Picasso;
import com.umeng.commonsdk.utils.UMUtils;

import app.util.ApiService;

import java.util.List;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    public View rootView;
    public LinearLayout vipLayout;
    public LinearLayout userInfoLayout;
    public LinearLayout privacyLayout;
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView vipDaysView;
    public TextView versionView;
    public LinearLayout feedbackLayout;
    public TextView vipActionView;
    public Context context;
    /**
     * Created and registered in onCreate; onDestroy unregisters this same instance.
     */
    public BroadcastReceiver loginReceiver;
    public Activity activity;
    public LinearLayout qqGroupLayout;

    public ProfileFragment() {
        App.getInstance().getApi();
    }

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        this.activity = getActivity();
        registerLoginReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile,container,false);
        vipLayout = rootView.findViewById(R.id.vip_layout);
        userInfoLayout = rootView.findViewById(R.id.user_info_layout);
        privacyLayout = rootView.findViewById(R.id.privacy_layout);
        avatarView = rootView.findViewById(R.id.avatar);
        nicknameView = rootView.findViewById(R.id.nickname);
        vipDaysView = rootView.findViewById(R.id.vip_text);
        versionView = rootView.findViewById(R.id.app_version_view);
        feedbackLayout = rootView.findViewById(R.id.feedback_layout);
        vipActionView = rootView.findViewById(R.id.vip_action);
        qqGroupLayout = rootView.findViewById(R.id.qqgroup_layout);

        // The group row is hidden for any install channel whose name contains "qz_" and shown for
        // every other channel.
        String channel = UMUtils.getChannel(context);
        if (channel.contains("qz_")){
            qqGroupLayout.setVisibility(View.GONE);
        }else {
            qqGroupLayout.setVisibility(View.VISIBLE);
        }

        // Runs only after every view field above is found, since updateProfile writes to them
        // directly.
        updateProfile();
        return rootView;
    }

    public final void updateProfile(){
        JSONObject userInfo = App.getInstance().getSavedUserInfo();
        // With no saved user info nothing is drawn and no click listeners are attached, so every
        // row stays inert until a later call finds user info.
        if (userInfo == null)
            return;

        PackageManager packageManager = context.getPackageManager();
        // The version name is read from the app's own package, so versionName "2.3" shows "v2.3";
        // if the lookup fails the text falls back to "v1.0.0".
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(),0);
            versionView.setText(String.format("v%s",info.versionName));
        }catch (PackageManager.NameNotFoundException e){
            versionView.setText(String.format("v%s","1.0.0"));
        }

        // The avatar is loaded only when "avata" is non-empty; otherwise the ImageView keeps its
        // current image. Picasso shows the placeholder while loading and crops the result with
        // CircleTransform.
        if (!TextUtils.isEmpty(userInfo.optString("avata"))){
            Picasso.get().load(userInfo.optString("avata"))
                    .placeholder(R.mipmap.avatar)
                    .transform(new CircleTransform())
                    .into(avatarView);
        }
        nicknameView.setText(userInfo.optString("nickname"));
        // Visibility follows the numeric vip_days while the text comes from the separate vip_days2
        // string, so vip_days 0 hides the label even when vip_days2 has text.
        if (userInfo.optInt("vip_days") > 0){
            vipDaysView.setVisibility(View.VISIBLE);
        }else {
            vipDaysView.setVisibility(View.GONE);
        }
        vipDaysView.setText(String.format("VIP天数：%s",userInfo.optString("vip_days2")));
        // When vip_days2 contains the marker string the purchase row is hidden; otherwise its
        // label depends on App.isVip(), offering renewal to current VIPs and a first purchase to
        // everyone else.
        if (userInfo.optString("vip_days2").contains("永久")){
            vipLayout.setVisibility(View.GONE);
        }else {
            vipLayout.setVisibility(View.VISIBLE);
            vipActionView.setText( App.getInstance().isVip() ? "续费VIP" : "开通VIP（去广告）");
        }

        // Listeners are set again on every updateProfile call; each setOnClickListener replaces
        // the previous listener instead of adding another.
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,PayActivity.class);
                // isPrePay is always false when PayActivity is opened from this row.
                intent.putExtra("isPrePay",false);
                startActivity(intent);
            }
        });
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url","http://i.icons.example/h5/private_policy.html");
                intent.putExtra("title","隐私条款");
                startActivity(intent);
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // User info is read again at click time, so the feedback link carries the current
                // uid, or an empty userid when none is saved.
                JSONObject userInfo = App.getInstance().getSavedUserInfo();
                String uid = userInfo == null ? "" : userInfo.optString("uid");
                intent.putExtra("url", String.format("http://a.icons.example/h5/feedback.html?appid=YOUR_APP_ID&userid=%s", uid));
                intent.putExtra("title", "意见反馈");
                startActivity(intent);
            }
        });
        qqGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The installed-app list is taken from App's extra store under appsKey and scanned
                // for one package name; the card opens only when that package is found, otherwise
                // a toast reports that the app is not installed.
                List<AppInfo> allApps = (List<AppInfo>) App.getInstance().getExtra(App.appsKey);
                boolean hasQQApp = false;
                for (AppInfo appInfo : allApps){
                    if ("com.tencent.mobileqq".equals(appInfo.getPackageName())){
                        hasQQApp = true;
                        break;
                    }
                }
                if (hasQQApp){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The group card is opened through an ACTION_VIEW intent on a custom URI
                        // scheme handled by that app.
                        intent.setData(Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=123456789"));
                        activity.startActivity(intent);
                }else {
                    Toast.makeText(context,"您的手机尚未安装QQ",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void registerLoginReceiver(){
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any non-null intent on the login action triggers a refresh; its extras are not
                // read.
                if (intent != null){
                    // runOnUiThread keeps the view updates on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateProfile();
                        }
                    });
                }
            }
        };
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app on the
        // "panda.icon.login" action reach the receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                loginReceiver,
                new IntentFilter("panda.icon.login")
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the activity captured in onCreate, the same one used for
        // registering.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests fresh user info; the callback ignores success and redraws from
        // App's saved info in every case.
        App.getInstance().getApi().getUserInfo(new ApiService.ApiCallback() {
            @Override
            public void res(boolean success, JSONObject data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProfile();
                    }
                });
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped until onCreateView has set rootView, because updateProfile would otherwise write
        // to view fields that are still null.
        if (rootView != null && isVisibleToUser){
            updateProfile();
        }
    }
}
