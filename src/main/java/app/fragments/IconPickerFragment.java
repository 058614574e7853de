/*
 * Shows a four-column staggered grid of icon image URLs for one category and returns the tapped
 * URL to the host activity. The category id comes from the "id" argument written by newInstance.
 * onCreateView builds the adapter over the shared urls list and then calls loadIcons, which asks
 * the API for that category and joins the response's root_url with each item's url. The parsed
 * list replaces the contents of urls on the main handler before the adapter is notified, so both
 * must exist before the callback runs. A tap puts the URL in a RESULT_ICON_URL extra, sets
 * RESULT_OK and finishes the activity.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.pridatra.icon.adapter.IconAdapter;

import app.util.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconPickerFragment extends Fragment {

    public IconAdapter iconAdapter;
    /**
     * Shared with IconAdapter and the click listener; loadIcons clears and refills this same list
     * object instead of assigning a new one.
     */
    public List<String> urls = new ArrayList<>();
    public LinearLayout container;
    public Activity hostActivity;
    public Context context;
    public int categoryId;

    /**
     * Stores the category id under the "id" key that loadIcons reads back, so the id stays
     * available when the fragment is recreated from its arguments.
     */
    public static IconPickerFragment newInstance(int categoryId) {
        IconPickerFragment fragment = new IconPickerFragment();
        Bundle args = new Bundle();
        args.putInt("id",categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and activity are cached before the view is created because the adapter
        // constructor and the click listener use these fields later.
        context = getContext();
        hostActivity = getActivity();
    }

    public final void loadIcons(){
        Bundle bundle = getArguments();
        // Without arguments, categoryId keeps its current value, which is 0 on a fresh instance.
        if (bundle != null){
            this.categoryId = bundle.getInt("id");
        }
        // The id is sent as a string, so category 12 becomes "12".
        App.getInstance().getApi().getIcons(String.valueOf(categoryId), new ApiService.ApiCallback() {
            @Override
            public void res(boolean success, JSONObject data) {
                // On failure, or when Data is absent, nothing is posted and the grid keeps
                // whatever it showed before.
                if (success){
                    JSONObject obj = data.optJSONObject("Data");
                    if (obj != null){
                        String rootUrl = obj.optString("root_url");
                        JSONArray array = obj.optJSONArray("list");
                        final List<String> list = new ArrayList<>();
                        // A missing list array ends the loop at once, leaving an empty list that
                        // still clears the current icons when posted.
                        for (int i=0;array != null && i<array.length();i++){
                            JSONObject iconObj = array.optJSONObject(i);
                            String url = iconObj.optString("url");
                            // Plain concatenation with no separator added: root_url "base/" and
                            // url "a.png" give "base/a.png", so root_url must end with any
                            // separator it needs.
                            url = String.format("%s%s",rootUrl,url);
                            list.add(url);
                        }
                        // urls and the adapter are only changed on the main handler, because the
                        // callback thread is not guaranteed.
                        App.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                urls.clear();
                                urls.addAll(list);
                                iconAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_iconpicker,container,false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        this.container = rootView.findViewById(R.id.container);

        iconAdapter = new IconAdapter(urls,context);
        // Four columns; cells may differ in height, and the staggered layout stacks them without
        // aligning rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,OrientationHelper.VERTICAL));
        recyclerView.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes the same urls list the adapter displays, so the returned URL
                // matches the tapped cell.
                intent.putExtra("RESULT_ICON_URL",urls.get(position));
                hostActivity.setResult(Activity.RESULT_OK,intent);
                hostActivity.finish();
            }
        });
        // Loading starts only after iconAdapter is assigned, because the posted update calls
        // notifyDataSetChanged on it.
        loadIcons();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
