/*
 * Runs the splash screen. It asks for the required permissions, reports to the API and starts the
 * ad SDK. It then shows a splash ad before opening MainActivity or PrePayAdActivity. The canJump
 * flag coordinates this: next() navigates only while canJump is true, and otherwise just sets it.
 * onPause and onResume reset and complete that flag, so a move requested while the screen is in
 * the background waits for the next resume. Ad callbacks, SDK init failure and a denied permission
 * all end in next().
 */
package com.pridatra.icon.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bs.ads.BaseAD;
import com.bs.ads.Kre;
import com.bs.ads.SplashAD;
import com.bs.btmx.listener.AbstractSplashADListener;
import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.umeng.commonsdk.utils.UMUtils;

import app.util.ApiService;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    public final String TAG = WelcomeActivity.class.getSimpleName();

    public ImageView iv_splash_holder;
    public RelativeLayout splash_ad_container;
    /**
     * This is the minimum time in milliseconds (5000) that the splash stays up when no ad is
     * returned, measured from start_time.
     */
    public final long opening_page_linger_time = 5 * 1000;
    /**
     * When true, next() navigates at once. When false, the first next() only sets it, and onResume
     * later calls next() again.
     */
    public boolean canJump = false;
    /**
     * This is set when the splash ad is clicked; onPause copies it into canJump, so a click allows
     * navigation while in the background.
     */
    public boolean adClicked = false;
    /**
     * Set at the very start of onCreate, so onNoAD can measure how long the splash has already
     * been shown.
     */
    public long start_time;
    /**
     * When the channel contains "qz_", the grant path always routes to PrePayAdActivity, and
     * next() does so for users who are not VIP.
     */
    public String channel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        start_time = System.currentTimeMillis();
        setContentView(R.layout.activity_welcome);

        iv_splash_holder = findViewById(R.id.iv_splash_holder);
        splash_ad_container = findViewById(R.id.splash_ad_container);
        channel = UMUtils.getChannel(this);
        requestPermission();

    }

    /**
     * Example: the permission dialog pauses the screen, so onPause sets canJump false. The ad's
     * dismissal then calls next(), which only sets canJump true. The following onResume calls
     * next() again, and that call navigates.
     */
    private void next(){
        if(canJump){
            // Navigation waits for the reportAction callback and ignores its success flag; the
            // target is chosen inside it.
            App.getInstance().getApi().reportAction(new ApiService.ApiCallback() {
                @Override
                public void res(boolean success, JSONObject res) {
                    Intent intent = null;
                    if(channel.contains("qz_") && !App.getInstance().isVip()){
                        intent = new Intent(WelcomeActivity.this, PrePayAdActivity.class);
                    }else{
                        intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back cannot return to
                    // it.
                    finish();
                }
            });

        }else{
            canJump = true;
        }
    }



    @Override
    public void onPause() {
        Log.d(TAG, "Splash onPause");
        super.onPause();
        // While in the background, navigation is held back unless an ad click happened.
        canJump = adClicked;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "Splash onResume");
        super.onResume();
        // A next() that arrived while paused has set canJump, and resume completes it here.
        // Setting canJump true afterwards lets any later next() navigate immediately.
        if(canJump){
            next();
        }
        this.canJump = true;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Splash onDestroy");
        super.onDestroy();
    }

    /**
     * If a required permission is missing, the system dialog is shown and the flow continues in
     * onRequestPermissionsResult, which does not check request code 1.
     */
    public void requestPermission(){
        if(!BaseAD.hasPermission(this)){
            ActivityCompat.requestPermissions(this,Kre.permissions_required,1);
        }else{
            onPermissionGranted();
        }
    }

    public void onPermissionGranted(){
        App.getInstance().getApi().reportAction(new ApiService.ApiCallback() {
            @Override
            public void res(boolean success, JSONObject res) {
                Kre.start(WelcomeActivity.this,new Kre.InitListener() {
                    @Override
                    public void initSuccess() {


                        // The VIP shortcut applies only when the report succeeded. A failed report
                        // goes on to the ad even for VIP users.
                        if(success){
                            if(App.getInstance().isVip()){
                                next();
                                return;
                            }
                        }

                        SplashAD ad = new SplashAD(
                                WelcomeActivity.this,
                                splash_ad_container,
                                "YOUR_SPLASH_AD_ID",
                                new AbstractSplashADListener() {
                                    @Override
                                    public void onADClicked(boolean bool) {
                                        Log.d(TAG, "Splash onADClicked");
                                        adClicked = true;
                                        // The SDK's flag decides whether a later next() may
                                        // navigate straight away after the click.
                                        canJump = bool;
                                    }

                                    @Override
                                    public void onADDismissed() {
                                        Log.d(TAG, "Splash onADDismissed");
                                        next();
                                    }

                                    @Override
                                    public void onADExposure() {
                                    }

                                    @Override
                                    public void onADLoadFail(int i) {
                                        Log.d(TAG, "Splash onADLoadFail errCode:" + i);
                                        next();
                                    }

                                    @Override
                                    public void onADPresent(boolean bool) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Views may only be changed on the UI thread, so
                                                // hiding the placeholder is posted there once the ad
                                                // is on screen.
                                                iv_splash_holder.setVisibility(View.GONE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onADTick(long l) {

                                    }

                                    @Override
                                    public void onNoAD(int i) {
                                        Log.d(TAG, "Splash onADLoadFail errCode:" + i);
                                        long ct = System.currentTimeMillis();
                                        // Forcing canJump true makes the next() calls below
                                        // navigate instead of only setting the flag.
                                        canJump = true;
                                        Log.d(TAG, "ct: " + ct + ", start_time: " + start_time + ", left: " + (ct - start_time));
                                        // Example: start_time 0 and no ad at 1200 ms gives a delay
                                        // of 5000 - 1200 + 0 = 3800 ms, so the move happens at
                                        // 5000 ms. A no-ad result at 6000 ms moves on at once.
                                        if (ct - start_time > opening_page_linger_time) {
                                            Log.d(TAG, "ct - start_time > 5000 go next");
                                            next();
                                        } else {
                                            App.mainHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.d(TAG, "postDelayed go next");
                                                    next();
                                                }
                                            }, opening_page_linger_time  - ct + start_time);
                                        }
                                    }
                                }
                        );
                        // The SDK is given a PendingIntent to WebViewActivity, whose solveIntent
                        // reads the extra_src_action, extra_ad_url, extra_ad_type and
                        // extra_ad_deep_link extras.
                        Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                        PendingIntent pi = PendingIntent.getActivity(WelcomeActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        ad.setPendingIntent(pi);
                    }

                    @Override
                    public void initFailed() {
                        // If the SDK fails to start, no ad is shown and the flow moves on.
                        next();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both of the first two results must be granted. This path starts the SDK with empty
        // listeners and navigates at once, without reportAction or the VIP check, choosing the
        // screen by channel alone. A denial, or fewer than two results, goes through next().
        if(grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
            Kre.start(this, new Kre.InitListener() {
                @Override
                public void initSuccess() {

                }

                @Override
                public void initFailed() {

                }
            });
            Intent intent = null;
            if(channel.contains("qz_")){
                intent = new Intent(WelcomeActivity.this, PrePayAdActivity.class);
            }else{
                intent = new Intent(WelcomeActivity.this, MainActivity.class);
            }
            startActivity(intent);
            finish();

        }else{
            next();
        }
    }
}
