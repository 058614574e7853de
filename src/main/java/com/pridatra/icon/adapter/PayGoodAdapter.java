/*
 * Builds one pricing card per PayGood. Each card has a title, a styled "¥ price" string and an
 * optional recommendation label. Its colours and background depend on isSelect, so selection is
 * shown only through the data.
 */
package com.pridatra.icon.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.icon.R;
import com.pridatra.icon.bean.PayGood;

import java.util.List;

public class PayGoodAdapter extends BaseQuickAdapter<PayGood, BaseViewHolder> {

    public Context context;

    public PayGoodAdapter(@Nullable List<PayGood> data, Context context) {
        super(R.layout.layout_pay_goods_item, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, PayGood item) {

        helper.setText(R.id.tv_title, item.getTitle());
        TextView priceView = helper.itemView.findViewById(R.id.tv_price);

        // The size and bold spans start at index 1, after "¥", and leave the last 3 characters
        // plain when oPrice contains "永久", otherwise the last 2. Example: for a 7-character
        // string, the other branch covers indices 1 to 4, because the span end of 5 is exclusive.
        // The colour span covers the whole string in both branches.
        SpannableString spannableString = new SpannableString(String.format("¥ %s", item.getPrice()));
        if(item.getoPrice().contains("永久")){
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 1, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_end_color)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else{
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 1, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title_end_color)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        priceView.setText(spannableString);

        // The label is hidden explicitly when preference is empty, so a recycled card does not
        // keep an earlier label.
        if(!TextUtils.isEmpty(item.getPreference())){
            helper.setVisible(R.id.tv_suggest, true);
            helper.setText(R.id.tv_suggest, item.getPreference());
        }else{
            helper.setVisible(R.id.tv_suggest, false);
        }

        // Cards default to grey and unselected; isSelect switches the title colour, price colour
        // and card background together.
        int color = R.color.grey_3;
        int bgRes = R.drawable.vip_card_un_selected;
        if(item.isSelect()){
            color = R.color.title_end_color;
            bgRes = R.drawable.vip_card_selected;

        }
        helper.setBackgroundRes(R.id.cl_card, bgRes);
        helper.setTextColor(R.id.tv_title, context.getResources().getColor(color));
        helper.setTextColor(R.id.tv_price, context.getResources().getColor(color));

    }
}
