/*
 * Lets the user pick an installed app and returns its package name and launch activity name to the
 * caller as result extras. appsData holds the full app list and data holds the filtered view that
 * the grid adapter displays. Every edit to the search box rebuilds data from appsData. onResume
 * resets both lists, taking them from the App cache when present and otherwise scanning installed
 * apps on a background thread.
 */
package com.pridatra.icon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.pridatra.icon.adapter.AppsListAdapter;
import com.pridatra.icon.bean.AppInfo;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAppActivity extends BaseActivity {
    public final String TAG = SelectAppActivity.class.getSimpleName();

    public RecyclerView rv_apps;
    public EditText et_search;
    public AppsListAdapter adapter;
    /**
     * The list the adapter shows; it is a filtered subset of appsData after any search.
     */
    public List<AppInfo> data = new ArrayList<>();
    /**
     * Full, unfiltered app list, and the only source filterData reads from.
     */
    public List<AppInfo> appsData = new ArrayList<>();

    /**
     * Extra keys under which the chosen app's package and launch activity name are returned with
     * RESULT_OK.
     */
    public static final String RESULT_APP_PKG = "RESULT_APP_PKG";
    public static final String RESULT_APP_ENTER = "RESULT_APP_ENTER";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_app);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search = findViewById(R.id.et_search);
        rv_apps = findViewById(R.id.rv_apps);
        adapter = new AppsListAdapter(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position refers to the filtered list data, not appsData, so the result
                // matches the tile the user tapped.
                AppInfo info = data.get(position);
                Intent intent = new Intent();
                intent.putExtra(RESULT_APP_PKG, info.getPackageName());
                intent.putExtra(RESULT_APP_ENTER, info.getLaunchActivityName());
                setResult(SelectAppActivity.RESULT_OK, intent);
                finish();
            }
        });
        // A vertical grid of four columns.
        rv_apps.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rv_apps.setAdapter(adapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = et_search.getText().toString();
                filterData(text);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void filterData(String keyWord) {
        // Matching is a case-sensitive substring test: "Map" keeps "Maps" but drops "maps". An
        // empty keyword keeps every app whose name is non-null. Apps with a null name never pass
        // any filter.
        data.clear();
        for (int i = 0; i < appsData.size(); i++) {
            AppInfo info = appsData.get(i);
            if (info.getAppName() != null && info.getAppName().contains(keyWord)) {
                data.add(info);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        appsData.clear();
        data.clear();
        // A cached list, when present, is used directly; the scan result below is not written back
        // to this cache.
        List<AppInfo> list = (List<AppInfo>) App.getInstance().getExtra(App.appsKey);
        if (list != null) {
            appsData.addAll(list);
            data.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // With no cache, installed apps are read on a worker thread, and the lists and the
            // redraw are changed on the UI thread, where the last load replaces earlier ones.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread; SelectAppActivity.this is passed as the Context
                    // for the lookup.
                    List<AppInfo> apps = AppUtils.getInstalledApps(SelectAppActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appsData.clear();
                            data.clear();
                            appsData.addAll(apps);
                            data.addAll(apps);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }
}
