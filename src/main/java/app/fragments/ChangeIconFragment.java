/*
 * Lets the user pick either an installed app or a link as the target, pick a new icon, and then
 * create a home-screen shortcut with a chosen label through PermissionUtil.createShortcut. The
 * fields hold the whole state: the mode flag, the chosen package or resolved link, the source and
 * new icon bitmaps, and the reward-ad state. Click listeners, onActivityResult and server or ad
 * callbacks all read and write these fields. The static nested listener classes reach them through
 * a chain of owner references back to the fragment. Before a shortcut is made, changeAppIcon
 * checks that the user is logged in and has VIP days or a remaining count, or else offers a reward
 * video. After the video, changeAppIcon runs again.
 */
package app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bs.ads.BannerView;
import com.bs.ads.RewardVideoAd;
import com.bs.btmx.listener.AbstractBannerADListener;
import com.bs.btmx.listener.RewardADListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.pridatra.icon.activities.LoginActivity;
import com.pridatra.icon.activities.PayActivity;
import com.pridatra.icon.activities.SelectAppActivity;
import com.pridatra.icon.activities.SelectIconActivity;
import com.pridatra.icon.activities.WebViewActivity;
import com.pridatra.icon.bean.AppInfo;
import com.pridatra.icon.view.PicassoEngine;
import com.pridatra.icon.view.ViewCompat;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import app.util.ApiService;
import app.util.PermissionUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The listeners, result handlers and callbacks rely on appContext and hostActivity being captured
 * in onCreate and on the views being looked up in onCreateView before any listener fires.
 */
public class ChangeIconFragment extends Fragment {
    private RewardVideoAd rewardAd;
    /**
     * Cleared just before the reward video is shown and set only when the reportAddCount response
     * arrives. onADClose reads it to decide whether to run changeAppIcon again.
     */
    private boolean rewardGranted = false;
    // 3 = loading, 1 = loaded, -1 = failed after retries
    private int adLoadState = 0;
    /**
     * Counts load errors since the last loadRewardAd. It is reset there, so each onResume gets a
     * fresh set of retries.
     */
    private int adRetryCount = 0;
    /**
     * True means app mode (a package is the target), false means link mode. The toggle,
     * AppSourceClickListener, changeAppIcon and the reset receiver all branch on it.
     */
    private boolean useAppSource = true;

    /**
     * Set by ShortcutApplyRunnable when the server returns a protocol other than http or https.
     * changeAppIcon turns it into shortcut type 1 (true) or 2 (false).
     */
    private boolean shortcutMode = false;

    /**
     * Starts empty, so link-mode changeAppIcon refuses until a link has been resolved. It then
     * holds the server's url, or the raw dialog text if the lookup failed.
     */
    private String shortcutUrl = "";

    /**
     * Clears the selection when the local broadcast arrives. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver iconReceiver;

    /**
     * Created once by showIconPicker and reused afterwards. The result handlers hide or dismiss
     * it, and the picker area shows it again.
     */
    private AlertDialog iconDialog;

    /**
     * Icon of the chosen app or of the app matched for a link. The mode toggle uses it to restore
     * the picture when switching modes.
     */
    private Bitmap sourceIconBitmap;
    /**
     * Icon that the shortcut will use. changeAppIcon refuses to continue while it is null.
     */
    private Bitmap newIconBitmap;

    /**
     * Package that app-mode changeAppIcon passes to createShortcut. It is empty or null when
     * nothing valid is chosen.
     */
    private String sourcePackage;

    /**
     * Both are taken in onCreate and used everywhere afterwards, including inside the nested
     * listener classes.
     */
    private Context appContext;
    private Activity hostActivity;

    private FrameLayout sourceContainer;
    private ImageView sourceIcon;
    private ImageView newIconPreview;
    private EditText appNameInput;
    private LinearLayout iconPickerArea;
    private Button actionButton;
    private LinearLayout modeToggle;
    private ImageView modeImage;
    private TextView teachLink;
    private TextView payLink;
    private LinearLayout bannerContainer;
    private ImageView clearButton;
    private View vipPanel;
    private BannerView bannerAd;
    private TextView exampleLink;
    private TextView hintText;
    private TextView statusText;

    /**
     * Called once from onCreateView after every view field has been looked up. Each listener
     * dereferences those fields.
     */
    private void bindListeners() {
        // The flag is read before it is flipped at the end. With useAppSource true, the first
        // branch prepares the link-mode UI and the flag then becomes false.
        modeToggle.setOnClickListener(v -> {
            if (useAppSource) {
                if (sourceIconBitmap != null) {
                    sourceIcon.setImageBitmap(sourceIconBitmap);
                } else {
                    sourceIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_example, null));
                }

                modeImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_link_mode, null));
                hintText.setText("添加一个链接");
                actionButton.setText(R.string.as_shortcut);

            } else {
                // Going back to app mode restores the app icon only when a package is still
                // chosen. Otherwise it shows the default picture.
                if (!TextUtils.isEmpty(sourcePackage)) {
                    sourceIcon.setImageBitmap(sourceIconBitmap);
                } else {
                    sourceIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_default, null));
                }

                modeImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_app_mode, null));
                hintText.setText("选择一个应用");
                actionButton.setText(R.string.as_short);
            }

            useAppSource = !useAppSource;
        });

        // Shows a picture of an example link in a dialog. The dialog is built anew on each click.
        exampleLink.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
            ImageView img = new ImageView(appContext);
            Picasso.get().load(R.drawable.ic_example_link).into(img);
            img.setBackgroundResource(R.drawable.base_bar);
            img.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            builder.setView(img);
            AlertDialog dialog = builder.create();
            // A transparent window background lets only the image, on its own background, be
            // visible.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }


            // The dialog has no buttons, so tapping the image is the way to close it.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        });

        sourceContainer.setOnClickListener(new AppSourceClickListener(this));
        // The picker dialog is built on the first tap and simply re-shown on later taps, so its
        // listeners are attached only once.
        iconPickerArea.setOnClickListener(v -> {
            if (iconDialog == null) {
                showIconPicker();
            } else {
                iconDialog.show();
            }
        });

        // With no saved user info, the user is sent to LoginActivity with a toast and no shortcut
        // is attempted.
        actionButton.setOnClickListener(v -> {
            if (App.getInstance().getSavedUserInfo() == null) {
                Intent loginIntent = new Intent(appContext, LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                Toast.makeText(appContext, "请使用微信登录后操作！", Toast.LENGTH_SHORT).show();
                return;
            }

            changeAppIcon();
        });

        // Empties the label field only. The chosen app and icons are kept.
        clearButton.setOnClickListener(v -> appNameInput.setText(""));

        // Logs an analytics event, then opens WebViewActivity with a guide page chosen by the
        // device brand.
        teachLink.setOnClickListener(v -> {

            MobclickAgent.onEvent(appContext, "click_teach_button");
            String teachUrl = "http://guide.example/h5/vhelp.html?make=huawei";

            // Brand names are compared ignoring case. A brand matching none of the four keeps the
            // initial URL, which is the same as the first branch's.
            if ("huawei".equalsIgnoreCase(Build.BRAND)) {
                teachUrl = "http://guide.example/h5/vhelp.html?make=huawei";
            } else if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
                teachUrl = "http://guide.example/h5/vhelp.html?make=xiaomi";
            } else if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                teachUrl = "http://guide.example/h5/vhelp.html?make=vivo";
            } else if ("oppo".equalsIgnoreCase(Build.BRAND)) {
                teachUrl = "http://guide.example/h5/vhelp.html?make=oppo";
            }

            Intent intent = new Intent(appContext, WebViewActivity.class);
            intent.putExtra("url", teachUrl);
            intent.putExtra("title", "使用教程");
            startActivity(intent);
        });

        // Opens the payment screen with isPrePay false, the same extra that changeAppIcon's VIP
        // button sends.
        payLink.setOnClickListener(v -> {
            Intent intent = new Intent(hostActivity, PayActivity.class);
            intent.putExtra("isPrePay", false);
            startActivity(intent);
        });
    }

    /**
     * A static nested class that keeps a reference to the fragment and reads its private fields
     * directly. The paste and confirm listeners reach the fragment through this object.
     */
    private static class AppSourceClickListener implements View.OnClickListener {
        private final ChangeIconFragment fragment;

        AppSourceClickListener(ChangeIconFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // In app mode the chosen app comes back through onActivityResult with request code 0.
            if (fragment.useAppSource) {
                Intent intent = new Intent(fragment.hostActivity, SelectAppActivity.class);
                fragment.startActivityForResult(intent, 0);
            } else {
                // In link mode a dialog with a URL field is shown instead of starting an activity.
                View view = LayoutInflater.from(fragment.hostActivity).inflate(R.layout.dialog_shortcut, null, false);
                final EditText url = view.findViewById(R.id.et_url);

                // The button handlers here are empty. The positive button's real handler is
                // installed after show().
                AlertDialog dialog = new AlertDialog.Builder(fragment.appContext)
                        .setPositiveButton("确定", (dialogInterface, which) -> {
                        })
                        .setNegativeButton("取消", (dialogInterface, which) -> {
                        })
                        .create();

                // Prefill the input when the clipboard already holds a link
                ClipboardManager clipboardManager = (ClipboardManager) fragment.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    if (primaryClip != null && primaryClip.getItemCount() > 0) {
                        ClipData.Item item = primaryClip.getItemAt(0);
                        if (item != null && item.getText() != null) {
                            String content = item.getText().toString();
                            // Matches "http" or "https", then "://", then at least three
                            // characters that are neither whitespace nor in the excluded
                            // code-point range. So a scheme followed by only two such characters
                            // does not match.
                            Pattern pattern = Pattern.compile("https{0,1}://[^\\x{4e00}-\\x{9fa5}\\n\\r\\s]{3,}");
                            Matcher matcher = pattern.matcher(content);

                            // On any non-empty match, the whole clipboard text, not just the
                            // matched link, is put in the field. Extracting the link is left to
                            // UrlConfirmListener.
                            while (matcher.find()) {
                                String matchStr = matcher.toMatchResult().group(0);
                                if (!TextUtils.isEmpty(matchStr)) {
                                    url.setText(content);
                                }
                            }
                        }
                    }
                }

                // The paste link copies the clipboard into the field without checking it. The
                // check happens on confirm.
                view.findViewById(R.id.tv_paste).setOnClickListener(new PasteClipboardListener(this, url));

                dialog.setView(view);
                dialog.show();
                // AlertDialog.getButton returns the buttons only once the dialog has been shown,
                // so both button tweaks must follow show().
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#B1B1B2"));
                // Replacing the positive button's click listener after show() stops the dialog
                // from closing on its own. It stays open on invalid input and is dismissed only
                // when a link is found.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new UrlConfirmListener(this, url, dialog));
            }
        }
    }

    /**
     * Overwrites the URL field with the text of the first clipboard item, if there is one.
     * Otherwise the field is left unchanged.
     */
    private static class PasteClipboardListener implements View.OnClickListener {
        private final AppSourceClickListener owner;

        @Override
        public void onClick(View v) {
            ClipboardManager clipboardManager = (ClipboardManager) owner.fragment.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    ClipData.Item item = primaryClip.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        String content = item.getText().toString();
                        url.setText(content);
                    }
                }
            }
        }

        private final EditText url;

        private PasteClipboardListener(AppSourceClickListener owner, EditText url) {
            this.owner = owner;
            this.url = url;
        }
    }

    /**
     * Validates the dialog text and starts the server lookup for the first link found in it.
     */
    private static class UrlConfirmListener implements View.OnClickListener {
        private final AppSourceClickListener owner;

        @Override
        public void onClick(View v) {
            boolean hasLink = false;
            String content = url.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // This is the same pattern as the clipboard prefill, so text accepted there is
                // accepted here too.
                Pattern pattern = Pattern.compile("https{0,1}://[^\\x{4e00}-\\x{9fa5}\\n\\r\\s]{3,}");
                Matcher matcher = pattern.matcher(content);

                // Only the first non-empty match is sent to the server. The break ends the search,
                // so later links in the text are ignored.
                while (matcher.find()) {
                    String link = matcher.toMatchResult().group(0);
                    if (!TextUtils.isEmpty(link)) {
                        hasLink = true;
                        // Both the matched link and the full field text are handed on. The full
                        // text is what ShortcutApplyRunnable stores if the lookup fails.
                        App.getInstance().getApi().transLink(link, new UrlFetchCallback(this,content));
                        dialog.dismiss();

                        break;
                    }
                }
                // Returning here keeps the invalid-link toast from showing after a successful
                // match.
                if(hasLink){
                    return;
                }
                Toast.makeText(owner.fragment.appContext, "请填写包含http/https的合法链接", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.fragment.appContext, "链接不能为空", Toast.LENGTH_SHORT).show();
            }
        }

        private final AlertDialog dialog;
        private final EditText url;

        private UrlConfirmListener(AppSourceClickListener owner, EditText url, AlertDialog dialog) {
            this.owner = owner;
            this.url = url;
            this.dialog = dialog;
        }
    }

    /**
     * Bridges the server callback back to the fragment. res does no work itself and posts
     * ShortcutApplyRunnable to App.mainHandler, which makes the view and field updates.
     */
    private static class UrlFetchCallback implements ApiService.ApiCallback {
        private final UrlConfirmListener owner;

        @Override
        public void res(boolean flag, final JSONObject response) {
            App.mainHandler.post(new ShortcutApplyRunnable(this, flag, response));
        }

        private final String pastedText;

        private UrlFetchCallback(UrlConfirmListener owner,String pastedText) {
            this.owner = owner;
            this.pastedText = pastedText;
        }
        /**
         * Applies the server's answer for a link: it sets the shortcut mode and URL, and picks an
         * icon and label from the installed-app list.
         */
        private static class ShortcutApplyRunnable implements Runnable {
            @Override
            public void run() {
                // On success without a Data object, nothing changes, so shortcutUrl keeps its
                // previous value.
                if (success) {
                    final JSONObject dataObject = response.optJSONObject("Data");
                    if (dataObject != null) {
                        String protocol = dataObject.optString("protocol");
                        // A protocol of exactly "http" or "https" gives shortcutMode false and
                        // thus type 2. Any other value, including a missing one, gives true and
                        // type 1.
                        if(!"http".equals(protocol) && !"https".equals(protocol)){
                            callback.owner.owner.fragment.shortcutMode = true;
                        } else{
                            callback.owner.owner.fragment.shortcutMode = false;
                        }
                        callback.owner.owner.fragment.shortcutUrl = dataObject.optString("url");
                        String pkname = dataObject.optString("pkname");
                        // A package equal to pkname sets the icon and the label "<app name>捷径".
                        // Until one matches, any package whose name contains "browser" supplies a
                        // fallback icon, and the last such entry wins. That fallback is shown only
                        // when no package matched.
                        boolean shouldReplaceIcon = false;
                        Bitmap defaultIcon = null;
                        // This is the same installed-app list that onActivityResult searches. An
                        // empty pkname can never match, so only the browser fallback can apply.
                        List<AppInfo> appInfos = (List<AppInfo>) App.getInstance().getExtra(App.appsKey);
                        for(AppInfo appInfo : appInfos){
                            if(!TextUtils.isEmpty(pkname) && pkname.equals(appInfo.getPackageName())){
                                shouldReplaceIcon = true;
                                callback.owner.owner.fragment.sourceIcon.setImageBitmap(appInfo.getAppIcon());
                                callback.owner.owner.fragment.appNameInput.setText(String.format("%s%s",appInfo.getAppName(),"捷径"));
                                callback.owner.owner.fragment.sourceIconBitmap = appInfo.getAppIcon();
                            } else if(!shouldReplaceIcon && appInfo.getPackageName().contains("browser")){
                                defaultIcon = appInfo.getAppIcon();
                                callback.owner.owner.fragment.sourceIconBitmap = appInfo.getAppIcon();
                            }
                        }
                        // The fallback picture is shown only when no package matched and some
                        // browser entry was seen. If neither happened, the source icon view is
                        // left as it was.
                        if(!shouldReplaceIcon && defaultIcon != null){
                            callback.owner.owner.fragment.sourceIcon.setImageBitmap(defaultIcon);
                        }
                    }
                } else{
                    // On failure the whole field text, not just the matched link, becomes the URL,
                    // and shortcutMode keeps its old value.
                    callback.owner.owner.fragment.shortcutUrl = callback.pastedText;
                }
            }
            /**
             * The callback, the success flag and the response are stored so that run can use them
             * later on the handler's thread.
             */
            private final UrlFetchCallback callback; private final boolean success; private final JSONObject response; private ShortcutApplyRunnable(UrlFetchCallback callback, boolean success, JSONObject response) { this.callback = callback; this.success = success; this.response = response; } }
    }

    
    /**
     * Builds the bottom-sheet picker with three icon sources: an installed app (request 1), the
     * gallery with a square crop (request 188) and SelectIconActivity (request 3). Each source is
     * handled in onActivityResult.
     */
    private void showIconPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        View root_view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_app_icon, null, false);

        root_view.findViewById(R.id.ll_select_app).setOnClickListener(v -> {
            MobclickAgent.onEvent(appContext, "select_icon_from_app");
            Intent intent = new Intent(hostActivity, SelectAppActivity.class);
            startActivityForResult(intent, 1);
        });
        root_view.findViewById(R.id.ll_select_album).setOnClickListener(v -> {
            MobclickAgent.onEvent(appContext, "select_icon_from_album");
            // Opens the image gallery for a single image, cropped to a 1:1 aspect ratio with
            // rotation and frame dragging turned off.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(PicassoEngine.createPicassoEngine())
                    .isEnableCrop(true)
                    .rotateEnabled(false)
                    .isDragFrame(false)
                    .withAspectRatio(1, 1)
                    .maxSelectNum(1)
                    .forResult(188);
        });
        root_view.findViewById(R.id.ll_select_pkg).setOnClickListener(v -> {
            MobclickAgent.onEvent(appContext, "select_icon_from_pkg");
            Intent intent = new Intent(hostActivity, SelectIconActivity.class);
            startActivityForResult(intent, 3);
        });

        // hide() keeps the dialog object, so iconPickerArea can show it again without rebuilding
        // it.
        root_view.findViewById(R.id.iv_close).setOnClickListener(v -> iconDialog.hide());
        if (iconDialog == null) {
            iconDialog = builder.setView(root_view).create();
            iconDialog.show();
            // The window is adjusted after show(). Its background is made transparent, its padding
            // is removed, it takes the host window's width, and it sits at the bottom with the
            // bottom_dialog animation.
            Window window = iconDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                window.getDecorView().setPadding(0, 0, 0, 0);
                params.width = hostActivity.getWindow().getAttributes().width;
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.bottom_dialog);
                window.setAttributes(params);
            }
        }
    }

    /**
     * Runs on each non-VIP onResume. Any earlier banner is removed from the container and
     * destroyed first, so only one is ever attached.
     */
    private void loadBannerAd() {
        if (bannerAd != null) {
            bannerContainer.removeAllViews();
            bannerAd.destroy();
            bannerAd = null;
        }

        // The screen width is converted to dp, reduced by 50 dp, and converted back to pixels.
        // This leaves a margin that stays the same in dp on any density.
        int width = hostActivity.getWindowManager().getDefaultDisplay().getWidth(); //屏幕宽度（像素）
        width = ViewCompat.px2dip(appContext, width); //屏幕宽度（dp）

        int bannerWidth = ViewCompat.dip2px(appContext, width - 50);
        // Height is half the width by integer division, so a 930 px wide banner is 465 px tall,
        // and so is a 931 px one.
        int bannerHeight = bannerWidth / 2;
        bannerAd = new BannerView(hostActivity, "YOUR_BANNER_AD_ID", 2,
                bannerWidth, bannerHeight, true);
        bannerAd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        bannerAd.setShowClose(true);
        bannerAd.setAdListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int arg0) {
            }

            @Override
            public void onADReceiv() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }

            // When the user closes the banner, the whole container is hidden. runOnUiThread is
            // used because the callback thread is not guaranteed.
            @Override
            public void onADClosed() {
                hostActivity.runOnUiThread(() -> bannerContainer.setVisibility(View.GONE));
            }
        });

        // Gives the banner an intent for WebViewActivity. FLAG_UPDATE_CURRENT replaces the extras
        // of an existing matching PendingIntent.
        Intent intent = new Intent(appContext, WebViewActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                hostActivity,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        bannerAd.setPendingIntent(pendingIntent);
        // The ad request starts before the view is added to the container.
        bannerAd.loadAD();
        bannerContainer.addView(bannerAd);
    }

    /**
     * Creates a new reward ad on each call, replacing the earlier one, and resets the state to
     * loading with no retries used.
     */
    private void loadRewardAd() {
        adLoadState = 3;
        adRetryCount = 0;
        rewardAd = new RewardVideoAd(hostActivity, "YOUR_REWARD_AD_ID", new RewardADListener() {
            @Override
            public void onADLoad() {
                adLoadState = 1;
            }

            @Override
            public void onReward() {
                // The reward is reported to the server, and rewardGranted is set when any response
                // arrives, whatever its flag.
                final ApiService api = App.getInstance().getApi();
                api.reportAddCount(new ApiService.ApiCallback() {
                    @Override
                    public void res(boolean flag, final JSONObject response) {
                        rewardGranted = true;
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // The first error sets the count to 1 and reloads. The second sets it to 2 and
                // reloads. The third sets it to 3 and marks the state -1, so at most three loads
                // are tried.
                adRetryCount++;
                if (adRetryCount < 3) {
                    rewardAd.loadAD();
                } else {
                    adLoadState = -1;
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                // changeAppIcon runs again only if the report response has already set
                // rewardGranted by the time the video closes. The second run fetches the user info
                // again.
                if (rewardGranted) {
                    changeAppIcon();
                }
            }
        });
        rewardAd.loadAD();
    }

    
    /**
     * Checks the target for the current mode and the new icon, showing a toast and stopping at the
     * first thing missing. It then asks the server for user info before deciding between the
     * paywall dialog and creating the shortcut.
     */
    private void changeAppIcon() {
        if (useAppSource) {
            if (TextUtils.isEmpty(sourcePackage)) {
                Toast.makeText(getContext(), "请选择要替换的应用！", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(shortcutUrl)) {
                Toast.makeText(getContext(), "请添加要打开的链接！", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (newIconBitmap == null) {
            Toast.makeText(getContext(), "请选择新图标！", Toast.LENGTH_LONG).show();
            return;
        }

        final String appLabelName = appNameInput.getText().toString();
        final ApiService api = App.getInstance().getApi();
        // The callback ignores its response and reads vip_days and count from App's saved user
        // info instead.
        api.getUserInfo(new ApiService.ApiCallback() {
            @Override
            public void res(boolean flag, final JSONObject response) {
                MobclickAgent.onEvent(appContext, "click_change_icon_button");

                final JSONObject userObject = App.getInstance().getSavedUserInfo();
                // optInt gives 0 for a missing key, so a missing field counts as no VIP days or no
                // remaining count.
                final int vipDays = userObject.optInt("vip_days");
                final int rewardCounts = userObject.optInt("count");

                // Dialogs and shortcut creation need the UI thread, and this callback's thread is
                // not guaranteed.
                hostActivity.runOnUiThread(() -> {
                    // Only when both values are zero or below is the user blocked. The dialog then
                    // offers a reward video or the payment screen, and no shortcut is made.
                    if (vipDays <= 0 && rewardCounts <= 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                        View v = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_new_tip, null, false);
                        Dialog dialog = builder.setView(v).create();

                        v.findViewById(R.id.tv_video).setOnClickListener(videoButton -> {
                            // The video is shown only when loading has finished. Clearing
                            // rewardGranted first makes sure an older reward cannot trigger the
                            // retry in onADClose.
                            if (adLoadState == 1) {
                                rewardGranted = false;
                                rewardAd.showAd();
                            } else {
                                Toast.makeText(appContext, "广告加载中，请稍候再试！", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        });
                        v.findViewById(R.id.tv_vip).setOnClickListener(vipButton -> {
                            Intent intent = new Intent(hostActivity, PayActivity.class);
                            intent.putExtra("isPrePay", false);
                            startActivity(intent);
                            dialog.dismiss();
                        });
                        dialog.show();
                        return;
                    }

                    // App mode passes type 0 with the package name. Link mode passes type 1 or 2
                    // with the resolved URL. Both pass the new icon and the label read before the
                    // server call.
                    if (useAppSource) {
                        PermissionUtil.createShortcut(0, hostActivity, sourcePackage, newIconBitmap, appLabelName);
                    } else {
                        PermissionUtil.createShortcut(shortcutMode ? 1 : 2, hostActivity, shortcutUrl, newIconBitmap, appLabelName);
                    }
                });
            }
        });
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static ChangeIconFragment newInstance() {
        ChangeIconFragment fragment = new ChangeIconFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is attached by onCreate, so both values are available. They are kept for
        // the fragment's lifetime.
        appContext = getContext();
        hostActivity = getActivity();

        // When the broadcast arrives, the receiver resets the label, the source picture for the
        // current mode, the source bitmap, the package and the new icon. It expects onCreateView
        // to have run, because it touches the views.
        iconReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                appNameInput.setText("");
                if (useAppSource) {
                    sourceIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_default, null));
                } else {
                    sourceIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_example, null));
                }

                sourceIconBitmap = null;
                sourcePackage = "";
                newIconBitmap = null;
                newIconPreview.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_default_icon, null));
            }
        };

        // Registered with the same hostActivity that onDestroy uses to unregister, so the pair
        // always matches.
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(iconReceiver, new IntentFilter("panda.icon.created"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view that bindListeners and the callbacks use is looked up before bindListeners
        // runs.
        View rootView = inflater.inflate(R.layout.new_change_icon_layout, container, false);

        sourceContainer = rootView.findViewById(R.id.source_container);

        iconPickerArea = rootView.findViewById(R.id.icon_picker_area);
        appNameInput = rootView.findViewById(R.id.app_name_input);
        actionButton = rootView.findViewById(R.id.btn_shortcut_or_icon);
        sourceIcon = rootView.findViewById(R.id.iv_app_or_link_icon);
        newIconPreview = rootView.findViewById(R.id.iv_icon);
        clearButton = rootView.findViewById(R.id.iv_close);
        teachLink = rootView.findViewById(R.id.tv_teach);
        payLink = rootView.findViewById(R.id.tv_open_vip);
        bannerContainer = rootView.findViewById(R.id.ll_ad);
        vipPanel = rootView.findViewById(R.id.view_vip);

        modeToggle = rootView.findViewById(R.id.link_mode_toggle);
        modeImage = rootView.findViewById(R.id.ic_link_icon);

        exampleLink = rootView.findViewById(R.id.example_link);
        hintText = rootView.findViewById(R.id.hint_text);
        statusText = rootView.findViewById(R.id.status_text);

        // Underlines the pay link text and smooths its edges. The same is done for the teach link
        // below.
        payLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        payLink.getPaint().setAntiAlias(true);//抗锯齿

        teachLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        teachLink.getPaint().setAntiAlias(true);//抗锯齿

        // Must stay after all the findViewById calls, because the listeners it attaches use those
        // fields.
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, releases the banner, and closes the picker dialog if it was
        // ever built.
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(iconReceiver);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (iconDialog != null) {
            iconDialog.dismiss();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For non-VIP users, the banner and reward ads are reloaded on every resume. VIP users
        // instead get the pay link and the VIP panel hidden.
        if (!App.getInstance().isVip()) {
            loadBannerAd();
            loadRewardAd();
        } else {
            payLink.setVisibility(View.GONE);
            vipPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of choosing the target app in app mode. sourcePackage is cleared first, so a
        // failed lookup leaves no package and changeAppIcon will refuse.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            sourcePackage = null;
            String appPkg = data.getStringExtra("RESULT_APP_PKG");
            String appEnterName = data.getStringExtra("RESULT_APP_ENTER");
            if (TextUtils.isEmpty(appPkg) || TextUtils.isEmpty(appEnterName)) {
                Toast.makeText(getActivity(), "请重新选择APP", Toast.LENGTH_SHORT).show();
                return;
            }

            List<AppInfo> appInfos = (List<AppInfo>) App.getInstance().getExtra(App.appsKey);
            for (AppInfo appInfo : appInfos) {
                // Both the package and the launch activity name must match. The loop stops at the
                // first entry that does.
                if (appPkg != null && appEnterName != null && appPkg.equals(appInfo.getPackageName()) && appEnterName.equals(appInfo.getLaunchActivityName())) {
                    sourceIcon.setImageBitmap(appInfo.getAppIcon());
                    appNameInput.setText(appInfo.getAppName());
                    sourcePackage = appInfo.getPackageName();
                    sourceIconBitmap = appInfo.getAppIcon();
                    break;
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // Result of choosing an installed app's icon as the new icon. The same two extras are
            // required, and the same list is searched.
            String appPkg = data.getStringExtra("RESULT_APP_PKG");
            String appEnterName = data.getStringExtra("RESULT_APP_ENTER");
            if (TextUtils.isEmpty(appPkg) || TextUtils.isEmpty(appEnterName)) {
                Toast.makeText(getActivity(), "请重新选择APP", Toast.LENGTH_SHORT).show();
                return;
            }
            List<AppInfo> appInfos = (List<AppInfo>) App.getInstance().getExtra(App.appsKey);
            for (AppInfo appInfo : appInfos) {
                if (appPkg != null && appEnterName != null && appPkg.equals(appInfo.getPackageName()) && appEnterName.equals(appInfo.getLaunchActivityName())) {
                    newIconPreview.setImageBitmap(appInfo.getAppIcon());
                    newIconBitmap = appInfo.getAppIcon();
                    // The picker is only hidden, since it was built once and is shown again later.
                    iconDialog.hide();
                    break;
                }
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            // The bitmap is taken from the preview's drawable once the load has finished, not
            // decoded from the URL.
            String iconUrl = data.getStringExtra("RESULT_ICON_URL");

            // newIconBitmap changes only in onSuccess. If the load fails, the earlier icon, or
            // null, is kept.
            Picasso.get().load(iconUrl).into(newIconPreview, new Callback() {
                @Override
                public void onSuccess() {
                    newIconBitmap = ((BitmapDrawable) newIconPreview.getDrawable()).getBitmap();
                }

                @Override
                public void onError(Exception e) {
                }
            });
            // The dialog is closed at once, before the image has finished loading.
            iconDialog.dismiss();
        } else if (requestCode == 188 && data != null) {
            // Gallery result from the picker. Only the first selected item is used.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.get(0) != null) {
                Bitmap bitmap;
                // On Android Q and later, the file at getAndroidQToPath is decoded. Earlier
                // versions decode the cropped file from getCutPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    bitmap = BitmapFactory.decodeFile(selectList.get(0).getAndroidQToPath());
                } else {
                    bitmap = BitmapFactory.decodeFile(selectList.get(0).getCutPath());
                }
                // BitmapFactory.decodeFile returns null when the file cannot be decoded. A null
                // here leaves newIconBitmap null, so changeAppIcon asks for an icon again.
                newIconPreview.setImageBitmap(bitmap);
                newIconBitmap = bitmap;
                iconDialog.dismiss();
            } else {
                Toast.makeText(appContext, "请重新选择图片！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
