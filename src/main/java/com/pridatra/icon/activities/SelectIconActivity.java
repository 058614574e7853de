/*
 * Shows icon categories as a horizontal tag strip kept in step with a ViewPager holding one
 * IconPickerFragment per tag. onResume refreshes user info, ignoring the result, then builds the
 * tags either from the cached config array or from a getIcons request. initTags refills the shared
 * tag list, makes sure a tag is checked, and on the UI thread replaces the pager adapter and its
 * page listener. Tapping a tag moves the pager, and each page change moves the highlight through
 * checkedPos.
 */
package com.pridatra.icon.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.pridatra.icon.adapter.TagsListAdapter;
import com.pridatra.icon.bean.Tag;

import app.fragments.IconPickerFragment;
import app.util.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectIconActivity extends BaseActivity {
    public final String TAG = SelectIconActivity.class.getSimpleName();

    public FragmentStatePagerAdapter pagerAdapter;
    public ViewPager vp_content;
    public RecyclerView rv_tags;
    public TagsListAdapter adapter;
    /**
     * Shared by the tag adapter and the pager adapter, whose getCount and getItem read it
     * directly, so both follow one list.
     */
    public List<Tag> data = new ArrayList<>();
    /**
     * Index of the tag currently highlighted; onPageSelected uses it to unmark the old tag.
     */
    public int checkedPos = 0;

    public static final String RESULT_ICON_URL = "RESULT_ICON_URL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_icon);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_tags = findViewById(R.id.rv_tags);
        vp_content = findViewById(R.id.vp_content);

        adapter = new TagsListAdapter(data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tags.setLayoutManager(linearLayoutManager);
        rv_tags.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the pager is moved here; the highlight follows through onPageSelected.
                vp_content.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        App.getInstance().getApi().getUserInfo(new ApiService.ApiCallback() {
            @Override
            public void res(boolean success, JSONObject jResult) {

            }
        });

        // A cached array skips the network request; otherwise the tags arrive through the
        // callback.
        JSONArray jsonArray = (JSONArray) App.getInstance().getExtra(App.configIconPackageKey);
        if (jsonArray != null) {
            initTags(jsonArray);
        } else {
            App.getInstance().getApi().getIcons(null, new ApiService.ApiCallback() {
                @Override
                public void res(boolean success, JSONObject jObj) {
                    if (success) {
                        final JSONArray jsonArray = jObj.optJSONArray("Data");
                        // The tags the adapter shows are rebuilt on the UI thread only.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initTags(jsonArray);
                            }
                        });
                    }
                }
            });
        }
    }

    private void initTags(JSONArray jsonArray) {
        data.clear();
        boolean hasChecked = false;
        // A null array leaves data empty, which yields an empty strip and a pager with no pages.
        // optInt gives 0 for a missing id.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jObj = jsonArray.optJSONObject(i);
            int id = jObj.optInt("id");
            String name = jObj.optString("name");
            boolean checked = jObj.optBoolean("checked");
            if (checked) {
                hasChecked = true;
            }
            Tag tag = new Tag(id, name, checked);
            data.add(tag);
        }

        // Ensures a highlight exists. For example, three tags with none flagged leave tag 0
        // checked; tags the server flagged stay as they are.
        if (!hasChecked && !data.isEmpty()) {
            data.get(0).setChecked(true);
        }
        // If initTags is already on the UI thread, this runs immediately; from the network
        // callback it runs in order after the list has been rebuilt.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                // With this behaviour, only the visible page's fragment reaches the resumed state.
                // getItem builds a fresh fragment from the tag id at that position.
                pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    @Override
                    public int getCount() {
                        return data.size();
                    }

                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        return IconPickerFragment.newInstance(data.get(position).getId());
                    }
                };
                // The new adapter opens on its first page, as the highlight does.
                checkedPos = 0;
                vp_content.setAdapter(pagerAdapter);
                // Keeps one page on each side of the current page alive.
                vp_content.setOffscreenPageLimit(1);
                // initTags runs on every resume, so old listeners are removed first to keep one
                // highlight update per page change.
                vp_content.clearOnPageChangeListeners();
                vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Moving from page 0 to page 2 unmarks tag 0, marks tag 2, redraws just
                        // those two rows, stores 2 and scrolls the strip to it.
                        data.get(checkedPos).setChecked(false);
                        adapter.notifyItemChanged(checkedPos);
                        data.get(position).setChecked(true);
                        adapter.notifyItemChanged(position);
                        checkedPos = position;
                        rv_tags.scrollToPosition(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        });
    }
}
