/*
 * Shows each Tag's name, coloured contact_color_2 when checked and #999999 otherwise.
 */
package com.pridatra.icon.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.icon.R;
import com.pridatra.icon.bean.Tag;

import java.util.List;

public class TagsListAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    public TagsListAdapter( @Nullable List<Tag> data) {
        super(R.layout.layout_tag_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Tag item) {
        helper.setText(R.id.tv_title, item.getName());
        // mContext is the context held by BaseQuickAdapter; the constructor takes no context of
        // its own.
        helper.setTextColor(R.id.tv_title, item.isChecked() ? mContext.getResources().getColor(R.color.contact_color_2) : Color.parseColor("#999999"));
    }
}
