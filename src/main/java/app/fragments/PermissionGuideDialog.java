/*
 * Builds a bottom-anchored dialog that explains how to enable the home-screen shortcut permission,
 * with instructions picked by device brand. onCreateDialog inflates a custom layout, fills the
 * title and body from small HTML strings, shows the dialog and then restyles its window. The
 * confirm button opens the system permission settings through PermissionUtil, and both buttons
 * dismiss the dialog. newInstance attaches an empty argument bundle, and the view and show
 * overrides only delegate to the superclass.
 */
package app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pridatra.icon.R;

import app.util.PermissionUtil;

public class PermissionGuideDialog extends DialogFragment {

    public static PermissionGuideDialog newInstance() {
        PermissionGuideDialog fragment = new PermissionGuideDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.alertview_guide_setting,null,false);
        TextView titleView = contentView.findViewById(R.id.header_title);
        TextView contentTextView = contentView.findViewById(R.id.content);
        TextView okView = contentView.findViewById(R.id.ok);
        TextView cancelView = contentView.findViewById(R.id.cancel);

        // Html.fromHtml renders the font tag, so the highlighted phrase appears in the accent
        // colour #0bc5f0 instead of as literal markup.
        titleView.setText(Html.fromHtml("开启<font color='#0bc5f0'>桌面快捷方式</font>权限"));
        String content = "";
        // Build.BRAND is compared ignoring case, so any capitalisation of a listed brand selects
        // its text; every other brand falls through to the generic instructions in the final
        // branch.
        if ("huawei".equalsIgnoreCase(Build.BRAND)){
            content = "开启方式：权限管理 - 应用 - 熊猫图标助手 - <font color='#0bc5f0'>创建快捷方式</font> - 允许";
        }else if ("xiaomi".equalsIgnoreCase(Build.BRAND)){
            content = "开启方式：熊猫图标助手 - <font color='#0bc5f0'>桌面快捷方式</font> - 允许";
        }else if ("vivo".equalsIgnoreCase(Build.BRAND)){
            content = "开启方式：<font color='#0bc5f0'>桌面快捷方式</font> - 熊猫图标助手 - 开启";
        }else if ("oppo".equalsIgnoreCase(Build.BRAND)){
            content = "开启方式：<font color='#0bc5f0'>创建桌面快捷方式</font> - 熊猫图标助手 - 开启";
        }else {
            content = "开启方式：熊猫图标助手权限页 - <font color='#0bc5f0'>创建桌面快捷方式</font> - 开启";
        }
        contentTextView.setText(Html.fromHtml(content));

        AlertDialog alertDialog = builder.setView(contentView).create();
        // The dialog is shown here, inside onCreateDialog, and its window is customised only
        // afterwards.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null){
            // A transparent background and zero decor padding let the inflated layout's own shape
            // reach the window edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.getDecorView().setPadding(0,0,0,0);
            // Width is copied from the host activity's window attributes, so the dialog uses the
            // same width setting as that window, for example MATCH_PARENT when the activity window
            // has it.
            attributes.width = getActivity().getWindow().getAttributes().width;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.alert_dialog_bottom_anim);
            // The edited width only takes effect once the attributes are written back with
            // setAttributes.
            window.setAttributes(attributes);
        }
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings are opened first and the dialog is closed afterwards.
                PermissionUtil.gotoPermissionSettings(getContext());
                alertDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
