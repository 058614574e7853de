/*
 * Binds each AppInfo to a layout_app_item row, showing its icon and its name.
 */
package com.pridatra.icon.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.icon.R;
import com.pridatra.icon.bean.AppInfo;

import java.util.List;

public class AppsListAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public AppsListAdapter( @Nullable List<AppInfo> data) {
        super(R.layout.layout_app_item, data);

    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo item) {
        // The icon is already a bitmap, so it is set directly with no image loader.
        helper.setImageBitmap(R.id.iv_avatar, item.getAppIcon());
        helper.setText(R.id.tv_nick, item.getAppName());

    }
}
