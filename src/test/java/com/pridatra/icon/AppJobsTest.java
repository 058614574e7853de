package com.pridatra.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.pridatra.icon.activities.*;
import com.pridatra.icon.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.fragments.IconPickerFragment;
import app.util.LibraryCallsTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import testutil.Servers;

/** The app's jobs (issue 3) through the real screens against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Servers.start();
        install("com.example.camera", "相机");
        install("com.example.music", "音乐播放器");
    }

    void install(String pkg, String label) {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo ai = shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        ai.nonLocalizedLabel = label;
        ai.icon = R.drawable.ic_example;
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
        ShadowPackageManager.resources.put(pkg, app.getResources());
    }

    static void until(BooleanSupplier ok) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !ok.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Intent started(Predicate<Intent> p) throws InterruptedException {
        Intent[] hit = {null};
        until(() -> {
            for (Intent i; hit[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                hit[0] = p.test(i) ? i : null;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    Intent started(Class<?> c) throws InterruptedException {
        return started(i -> i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()));
    }

    static View item(RecyclerView rv, int pos) throws InterruptedException {
        until(() -> {
            layout(rv);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    void wxLogin() throws InterruptedException {
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).create();
    }

    /** Logs in through WeChat, with `count` free changes earned on the server (vr.do). */
    JSONObject login(int count) throws InterruptedException {
        App.getInstance().requireWxApi().sendReq(new SendAuth.Req());
        wxLogin();
        until(() -> App.getInstance().getSavedUserInfo() != null);
        for (int i = 0; i < count; i++) {
            App.getInstance().getApi().reportAddCount((s, r) -> { });
        }
        until(() -> user().optInt("count") == count);
        return user();
    }

    JSONObject user() {
        return Servers.app.users.get(App.getInstance().getSavedUserInfo().optString("uid"));
    }

    MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> {
            layout(main.getWindow().getDecorView());
            return main.findViewById(R.id.nickname) != null;
        });
        return main;
    }

    /** Taps `click`, picks the app named `name` in SelectAppActivity and hands the result back. */
    void pickApp(Activity host, View click, String name) throws InterruptedException {
        click.performClick();
        Intent req = started(SelectAppActivity.class);
        SelectAppActivity pick = Robolectric.buildActivity(SelectAppActivity.class, req).setup().get();
        pick.et_search.setText(name);
        item(pick.rv_apps, 0).performClick();
        shadowOf(host).receiveResult(req, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
    }

    Dialog iconPicker(MainActivity main) {
        main.findViewById(R.id.icon_picker_area).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** An app and a new icon chosen, then the change button. */
    MainActivity changeIcon() throws InterruptedException {
        MainActivity main = main();
        pickApp(main, main.findViewById(R.id.source_container), "相机");
        pickApp(main, iconPicker(main).findViewById(R.id.ll_select_app), "音乐");
        main.findViewById(R.id.btn_shortcut_or_icon).performClick();
        return main;
    }

    List<ShortcutInfo> pinned(int n) throws InterruptedException {
        List<ShortcutInfo> list = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        until(() -> list.size() == n || app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size() == n);
        return app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @Test
    public void loginFromAScreenThatNeedsAUserShowsInTheProfileTab() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.btn_shortcut_or_icon).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        wxLogin();
        TextView nickname = main.findViewById(R.id.nickname);
        until(() -> nickname.getText().toString().startsWith("微信用户"));
        assertEquals("v1.0", ((TextView) main.findViewById(R.id.app_version_view)).getText().toString());
    }

    @Test
    public void pickAppListsFiltersAndReturnsTheApp() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.source_container).performClick();
        SelectAppActivity pick = Robolectric.buildActivity(SelectAppActivity.class, started(SelectAppActivity.class)).setup().get();
        assertTrue(pick.adapter.getItemCount() >= 3);
        pick.et_search.setText("乐播");
        assertEquals("音乐播放器", pick.data.get(0).getAppName());
        assertEquals(1, pick.adapter.getItemCount());
        pick.et_search.setText("没有这个");
        assertEquals(0, pick.adapter.getItemCount());
        pickApp(main, main.findViewById(R.id.source_container), "音乐");
        assertEquals("音乐播放器", ((EditText) main.findViewById(R.id.app_name_input)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickNewIconFromAppAlbumAndIconPackage() throws Exception {
        MainActivity main = main();
        ImageView preview = main.findViewById(R.id.iv_icon);
        Dialog picker = iconPicker(main);
        pickApp(main, picker.findViewById(R.id.ll_select_app), "相机");
        assertEquals(144, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        picker.findViewById(R.id.ll_select_album).performClick();
        Intent req = started(PictureSelectorActivity.class);
        Activity album = Robolectric.buildActivity(PictureSelectorActivity.class, req).create().get();
        File wide = new File(app.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(album).receiveResult(started(i -> Intent.ACTION_GET_CONTENT.equals(i.getAction())), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wide)));
        shadowOf(main).receiveResult(req, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        Bitmap cropped = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());

        picker.findViewById(R.id.ll_select_pkg).performClick();
        req = started(SelectIconActivity.class);
        SelectIconActivity icons = Robolectric.buildActivity(SelectIconActivity.class, req).setup().get();
        item(icons.rv_tags, 1).performClick();
        assertEquals(1, icons.vp_content.getCurrentItem());
        assertTrue(icons.data.get(1).isChecked() && !icons.data.get(0).isChecked());
        ImageView[] icon = {null};
        until(() -> {
            layout(icons.getWindow().getDecorView());
            for (Fragment f : icons.getSupportFragmentManager().getFragments()) {
                if (((IconPickerFragment) f).iconId == 2 && f.getView() != null) {
                    icon[0] = (ImageView) item(f.getView().findViewById(R.id.recyclerview), 0);
                }
            }
            return icon[0] != null && icon[0].getDrawable() != null;
        });
        icon[0].performClick();
        assertTrue(shadowOf(icons).getResultIntent().getStringExtra("RESULT_ICON_URL").endsWith("files/cute_1.png"));
        shadowOf(main).receiveResult(req, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        assertEquals(icon[0].getDrawable().getIntrinsicWidth(), preview.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void changeIconPinsShortcutAndConfirmationUsesOneCount() throws Exception {
        login(1);
        MainActivity main = changeIcon();
        Intent target = pinned(1).get(0).getIntent();
        assertEquals(AppNaviActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("com.example.camera", target.getStringExtra("target_pkg"));
        EditText name = main.findViewById(R.id.app_name_input);
        until(() -> user().optInt("count") == 0 && name.getText().length() == 0);
    }

    @Test
    public void changeIconWithoutEntitlementOffersVideoOrVip() throws Exception {
        login(0);
        changeIcon();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_video) != null);
        assertTrue(pinned(0).isEmpty());
    }

    @Test
    public void refusedShortcutPermissionShowsTheGuide() throws Exception {
        ShadowBuild.setBrand("vivo");
        Robolectric.setupContentProvider(LibraryCallsTest.VivoLauncher.class, "com.bbk.launcher2.settings");
        login(1);
        MainActivity main = changeIcon();
        until(() -> main.getSupportFragmentManager().findFragmentByTag("perm") != null);
        Dialog guide = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("perm")).getDialog();
        assertTrue(((TextView) guide.findViewById(R.id.content)).getText().toString().contains("桌面快捷方式 - 熊猫图标助手"));
        guide.findViewById(R.id.ok).performClick();
        started(i -> i.getComponent() != null && "com.bbk.launcher2".equals(i.getComponent().getPackageName()));
    }

    EditText linkDialog(MainActivity main) {
        main.findViewById(R.id.source_container).performClick();
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_url);
    }

    void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void linkModeChecksTheLinkAndPinsWebAndAppLinks() throws Exception {
        install("com.sina.weibo", "微博");
        install("com.taobao.taobao", "淘宝");
        login(2);
        MainActivity main = main();
        EditText name = main.findViewById(R.id.app_name_input);
        main.findViewById(R.id.link_mode_toggle).performClick();
        linkDialog(main);
        confirm();
        assertEquals("链接不能为空", ShadowToast.getTextOfLatestToast());
        linkDialog(main).setText("abc");
        confirm();
        assertEquals("请填写包含http/https的合法链接", ShadowToast.getTextOfLatestToast());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "看 https://weibo.com/u/1"));
        assertEquals("看 https://weibo.com/u/1", linkDialog(main).getText().toString());
        confirm();
        until(() -> "微博捷径".equals(name.getText().toString()));
        pickApp(main, iconPicker(main).findViewById(R.id.ll_select_app), "音乐");
        main.findViewById(R.id.btn_shortcut_or_icon).performClick();
        Intent web = pinned(1).get(0).getIntent();
        assertEquals(2, web.getIntExtra("target_type", 0));
        assertEquals("https://weibo.com/u/1", web.getStringExtra("target_pkg"));

        until(() -> name.getText().length() == 0);
        linkDialog(main).setText("https://item.taobao.com/item.htm?id=1");
        confirm();
        until(() -> "淘宝捷径".equals(name.getText().toString()));
        pickApp(main, iconPicker(main).findViewById(R.id.ll_select_app), "音乐");
        main.findViewById(R.id.btn_shortcut_or_icon).performClick();
        for (ShortcutInfo s : pinned(2)) {
            if (s.getIntent().getIntExtra("target_type", 0) == 1) {
                assertEquals("taobao://item.taobao.com/item.htm?id=1", s.getIntent().getStringExtra("target_pkg"));
                return;
            }
        }
        throw new AssertionError("no shortcut of mode 1");
    }

    @Test
    public void shortcutOpensTheTargetAppOrLink() throws Exception {
        Intent navi = new Intent(app, AppNaviActivity.class).putExtra("target_pkg", "com.example.camera");
        Robolectric.buildActivity(AppNaviActivity.class, navi).create();
        assertEquals("com.example.camera", started(i -> i.getComponent() != null).getComponent().getPackageName());
        Robolectric.buildActivity(AppNaviActivity.class, navi.putExtra("target_pkg", "https://weibo.com/u/1").putExtra("target_type", 2)).create();
        assertEquals(Uri.parse("https://weibo.com/u/1"), started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getData());
    }

    @Test
    public void payShowsGoodsMarksTheChoiceAndOrdersStayUnpaid() throws Exception {
        login(0);
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("isPrePay", false)).setup();
        PayActivity pay = controller.get();
        item(pay.rv_goods, 0).performClick();
        assertTrue(pay.goodsData.get(0).isSelect());
        assertFalse(pay.goodsData.get(1).isSelect());
        assertEquals(201, pay.goodsId);
        pay.ll_alipay.performClick();
        assertEquals(R.drawable.ic_check_on, shadowOf(pay.check_alipay.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_check_off, shadowOf(pay.check_wxpay.getBackground()).getCreatedFromResId());
        int orders = Servers.app.orders.size();
        pay.btn_launch_pay.performClick();
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        pay.ll_wxpay.performClick();
        pay.btn_launch_pay.performClick();
        wxLogin();
        until(() -> Servers.app.orders.size() == orders + 2);
        assertEquals(1, Servers.app.orders.get(orders + 1).getInt("pay_type"));
        assertFalse(App.getInstance().isVip());
        user().put("vip_days", 30); // a paid order, which only a test can make
        controller.pause().resume();
        started(MainActivity.class);
    }

    @Test
    public void prePayLogsInThroughWeChatThenOpensPayWithoutVipDays() throws Exception {
        PrePayAdActivity pre = Robolectric.buildActivity(PrePayAdActivity.class).setup().get();
        pre.findViewById(R.id.btn_pre_pay).performClick();
        wxLogin();
        assertTrue(started(PayActivity.class).getBooleanExtra("isPrePay", false));
        pre.findViewById(R.id.btn_pre_pay).performClick();
        started(PayActivity.class);
    }

    @Test
    public void teachLinkOpensTheWebPageWithItsTitle() throws Exception {
        main().findViewById(R.id.tv_teach).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        assertEquals("使用教程", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf(web.wv).getLastLoadedUrl().contains("vhelp.html"));
        assertFalse(Robolectric.buildActivity(ShortcutReceiveActivity.class).setup().get().isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        main();
        Intent install = started(i -> "application/vnd.android.package-archive".equals(i.getType()));
        assertEquals("content", install.getData().getScheme());
        assertTrue(new File(app.getCacheDir(), "update.apk").length() > 0);
    }
}
