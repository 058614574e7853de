/*
 * Shows a list of image URLs, and each row loads its string into the item's ImageView.
 */
package com.pridatra.icon.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.icon.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;

    public IconAdapter(@Nullable List<String> objects, Context context) {
        super(R.layout.layout_icon_item, objects);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String s) {
        ImageView imageView = baseViewHolder.itemView.findViewById(R.id.iv_avatar);
        // Picasso loads asynchronously and cancels any earlier request into the same ImageView, so
        // a recycled row shows only its newest image.
        Picasso.get().load(s).into(imageView);
    }
}
