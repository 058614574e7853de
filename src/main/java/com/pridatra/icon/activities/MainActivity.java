/*
 * Builds the main screen. It first caches the installed app list in App's extras, then wires a
 * two-page pager to the tab bar, and finally asks the server for a newer version. The fragments
 * are created once in onCreate, and the adapter returns those same instances by position. The
 * version callback downloads inside the callback and switches to the UI thread only to start the
 * install.
 */
package com.pridatra.icon.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pridatra.icon.App;
import com.pridatra.icon.R;

import app.fragments.ChangeIconFragment;
import app.fragments.ProfileFragment;
import app.util.AppUtils;
import app.util.HttpUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * The change-icon and profile tabs. The pager's adapter keeps the default behaviour, which
 * delivers setUserVisibleHint (ProfileFragment rebinds on it). Caches the installed apps under
 * App.appsKey and runs the version check.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Done before the tabs are set up, so the list is in place when they are attached.
        App.getInstance().putExtra(App.appsKey, AppUtils.getInstalledApps(this));

        final Fragment[] tabs = {ChangeIconFragment.newInstance(), ProfileFragment.newInstance()};
        // The titles line up by index with tabs: 0 is the change-icon page and 1 is the profile
        // page.
        final String[] titles = {"换图标", "我的"};
        ViewPager pager = findViewById(R.id.vp_content);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The same prebuilt fragment is returned on each call, so the state adapter never
                // gets a fresh instance.
                return tabs[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        // A newer version on the server is downloaded and handed to the installer.
        App.getInstance().getApi().checkVersion((success, resp) -> {
            JSONObject data = resp.optJSONObject("Data");
            // The update runs only when the call succeeded, Data is present and its update flag is
            // true.
            if (success && data != null && data.optBoolean("update")) {
                File apk = new File(getCacheDir(), "update.apk");
                // A false result from downloadFile skips the install, so a failed download leaves
                // the app as it is.
                if (HttpUtil.downloadFile(data.optString("url"), apk, 3, null)) {
                    runOnUiThread(() -> AppUtils.installApk(this, apk));
                }
            }
        });
    }
}
