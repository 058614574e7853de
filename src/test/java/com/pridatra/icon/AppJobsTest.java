/*
 * Walks the app's screens under Robolectric against the local app server: start and permissions,
 * WeChat login, picking apps and icons, pinning shortcuts, link mode, payment and the update
 * download. Before each test the servers start and two launcher apps are registered, which
 * SelectAppActivity lists and filters by label. The helpers build on one another: login sends a
 * WeChat auth request and answers it through WXEntryActivity, main opens MainActivity and waits
 * for its profile view, pickApp opens SelectAppActivity from a tap and hands its result back, and
 * change with changeCamera picks a source and a new icon and then presses the change button.
 * Assertions read the server's users, reports and orders and the pinned shortcuts, polling with
 * until wherever work finishes later.
 */
package com.pridatra.icon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Servers.started;
import static testutil.Servers.until;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bs.ads.Kre;
import com.luck.picture.lib.PictureSelectorActivity;
import com.pridatra.icon.activities.*;
import com.pridatra.icon.wxapi.WXEntryActivity;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.fragments.IconPickerFragment;
import app.fragments.ProfileFragment;
import app.util.LibraryCallsTest;

import java.io.*;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * Registers pkg's .Main activity with a MAIN/LAUNCHER filter, the given label and ic_example
     * as icon, so launcher queries and label search find it.
     */
    void install(String pkg, String label) {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo ai = shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        ai.nonLocalizedLabel = label;
        ai.icon = R.drawable.ic_example;
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
        // Mapping pkg to the app's own resources lets the icon id resolve, since ic_example exists
        // only there.
        ShadowPackageManager.resources.put(pkg, app.getResources());
    }

    <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Searches an Activity, otherwise a Dialog (any other root throws ClassCastException, a
     * missing id a NullPointerException), clicks the view and returns it.
     */
    static View click(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
        v.performClick();
        return v;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out on every poll because RecyclerView only binds holders during layout, then
     * reads the holder again outside the lambda.
     */
    static View item(RecyclerView rv, int pos) throws InterruptedException {
        until(() -> layout(rv).findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Measures and lays v out at a fixed 1080 by 1920 so its children get real sizes and lists
     * bind rows; returns v for chaining.
     */
    static <V extends View> V layout(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    void wxAnswers() throws InterruptedException {
        // Creates WXEntryActivity from the intent started for it, which delivers the pending
        // WeChat reply.
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).create();
    }

    /** Logs in through WeChat, with `count` free changes earned on the server (vr.do). */
    void login(int count) throws InterruptedException {
        // The reply comes only when wxAnswers runs; the saved user info appears after that.
        App.getInstance().requireWxApi().sendReq(new SendAuth.Req());
        wxAnswers();
        until(() -> App.getInstance().getSavedUserInfo() != null);
        // Each reportAddCount call adds one change on the server with its result ignored; the
        // following until waits for the server's count to reach count.
        for (int i = 0; i < count; i++) {
            App.getInstance().getApi().reportAddCount((s, r) -> { });
        }
        until(() -> user().optInt("count") == count);
    }

    JSONObject user() {
        // Reads the server's record for the uid saved at login, so tests can both check and change
        // entitlements.
        return Servers.app.users.get(App.getInstance().getSavedUserInfo().optString("uid"));
    }

    MainActivity main() throws InterruptedException {
        MainActivity main = open(MainActivity.class, null);
        // Waits until the laid-out decor view holds the nickname view, that is, until the profile
        // fragment's view exists.
        until(() -> layout(main.getWindow().getDecorView()).findViewById(R.id.nickname) != null);
        return main;
    }

    /** Taps `id`, picks the app named `name` in SelectAppActivity and hands the result back. */
    void pickApp(MainActivity main, Object root, int id, String name) throws InterruptedException {
        click(root, id);
        Intent req = started(SelectAppActivity.class);
        SelectAppActivity pick = open(SelectAppActivity.class, req);
        // Typing the name filters the list so that position 0 is the match.
        pick.et_search.setText(name);
        item(pick.rv_apps, 0).performClick();
        // The picker's result goes back to MainActivity with the original request intent, as the
        // system would deliver it on return.
        shadowOf(main).receiveResult(req, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
    }

    Dialog iconPicker(MainActivity main) {
        // Opens the icon picker and returns the latest dialog shown, which is that picker.
        click(main, R.id.icon_picker_area);
        return ShadowDialog.getLatestDialog();
    }

    /** The music app's icon chosen as the new icon, then the change button. */
    void change(MainActivity main) throws InterruptedException {
        pickApp(main, iconPicker(main), R.id.ll_select_app, "音乐");
        click(main, R.id.btn_shortcut_or_icon);
    }

    MainActivity changeCamera() throws InterruptedException {
        MainActivity main = main();
        // The camera app becomes the source, then change picks the music icon and presses the
        // button.
        pickApp(main, main, R.id.source_container, "相机");
        change(main);
        return main;
    }

    List<ShortcutInfo> pinned(int n) throws InterruptedException {
        ShortcutManager launcher = app.getSystemService(ShortcutManager.class);
        // Waits for exactly n pinned shortcuts before returning them.
        until(() -> launcher.getPinnedShortcuts().size() == n);
        return launcher.getPinnedShortcuts();
    }

    @Test
    public void startLeadsANonVipOnAQzChannelToThePrePayPromo() throws Exception {
        // Sets the channel meta-data to qz_test, a channel starting with qz.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", "qz_test");
        shadowOf(app).grantPermissions(Kre.permissions_required);
        // The report count taken first lets the start's report be read at that index.
        int reports = Servers.app.reports.size();
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        started(PrePayAdActivity.class);
        assertEquals("start", Servers.app.reports.get(reports).optString("rname")); // rpt.do
        assertEquals(View.GONE, welcome.iv_splash_holder.getVisibility()); // the splash ad showed
    }

    @Test
    public void startLeadsOnWhenAPermissionIsDenied() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0]; // none granted yet
        ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The permissions the welcome screen asked for, in order; results are given for that same
        // array.
        String[] asked = shadowOf(start.get()).getLastRequestedPermission().requestedPermissions;
        start.pause(); // the system's permission dialog is on top
        int[] results = new int[asked.length]; // granted, but the user denies the second
        // int arrays start at 0, which equals PERMISSION_GRANTED, so only index 1 is denied.
        results[1] = PackageManager.PERMISSION_DENIED;
        start.get().onRequestPermissionsResult(1, asked, results);
        // Resuming after the result is what lets the screen move on; MainActivity must start
        // despite the denial.
        start.resume();
        started(MainActivity.class);
    }

    @Test
    public void loginFromAScreenThatNeedsAUserShowsInTheProfileTab() throws Exception {
        MainActivity main = main();
        // Pressing change with nobody logged in leads to LoginActivity.
        click(main, R.id.btn_shortcut_or_icon);
        click(open(LoginActivity.class, started(LoginActivity.class)), R.id.btn_login);
        wxAnswers();
        // The profile tab's nickname is polled until it shows the WeChat user prefix, so the login
        // reached the open MainActivity.
        until(() -> text(main, R.id.nickname).startsWith("微信用户"));
        assertEquals("v1.0", text(main, R.id.app_version_view));
    }

    @Test
    public void profileViewRebuiltKeepsOneLoginReceiver() throws Exception {
        MainActivity main = main();
        // Fragment index 1 is the profile tab.
        Fragment profile = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(profile instanceof ProfileFragment);
        // mActions is LocalBroadcastManager's private map from action to registered receivers,
        // read by reflection to count them.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mActions");
        int receivers = actions.get("panda.icon.login").size();
        // Detach then attach tears down and rebuilds the fragment's view; an unchanged count means
        // the rebuild registers no second receiver.
        main.getSupportFragmentManager().beginTransaction().detach(profile).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(profile).commitNow();
        assertEquals(receivers, actions.get("panda.icon.login").size());
    }

    @Test
    public void pickAppListsAndFiltersByName() throws Exception {
        click(main(), R.id.source_container);
        SelectAppActivity pick = open(SelectAppActivity.class, started(SelectAppActivity.class));
        assertTrue(pick.adapter.getItemCount() >= 3);
        // Filtering matches part of a label: this text occurs only in the music app's name.
        pick.et_search.setText("乐播");
        assertEquals(1, pick.adapter.getItemCount());
        pick.et_search.setText("没有这个");
        assertEquals(0, pick.adapter.getItemCount());
    }

    @Test
    public void pickNewIconFromAppAlbumAndIconPackage() throws Exception {
        MainActivity main = main();
        ImageView preview = main.findViewById(R.id.iv_icon);
        Dialog picker = iconPicker(main);
        pickApp(main, picker, R.id.ll_select_app, "相机");
        // Picking an app sets the preview to a bitmap of that app's icon.
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);

        click(picker, R.id.ll_select_album);
        Intent req = started(PictureSelectorActivity.class);
        // Only created, so the album screen can take the result of its own content request.
        Activity album = Robolectric.buildActivity(PictureSelectorActivity.class, req).create().get();
        File wide = new File(app.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album's GET_CONTENT request is answered with the file's URI, and the album's own
        // result then goes to MainActivity.
        shadowOf(album).receiveResult(started(i -> Intent.ACTION_GET_CONTENT.equals(i.getAction())), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wide)));
        shadowOf(main).receiveResult(req, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        Bitmap cropped = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The 60 by 30 image comes back 30 by 30: the crop is a square on the shorter side.
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());

        click(picker, R.id.ll_select_pkg);
        req = started(SelectIconActivity.class);
        SelectIconActivity icons = open(SelectIconActivity.class, req);
        // Tapping tag 1 moves the pager to page 1 and checks that tag only.
        item(icons.rv_tags, 1).performClick();
        assertEquals(1, icons.vp_content.getCurrentItem());
        assertTrue(icons.data.get(1).isChecked() && !icons.data.get(0).isChecked());
        ImageView[] icon = {null};
        // Scans the fragments for the one with categoryId 2, lays out its list and keeps the first
        // cell; the array lets the lambda store it, and a pass that finds nothing keeps the
        // earlier find.
        until(() -> {
            layout(icons.getWindow().getDecorView());
            for (Fragment f : icons.getSupportFragmentManager().getFragments()) {
                RecyclerView.ViewHolder h = ((IconPickerFragment) f).categoryId != 2 || f.getView() == null ? null
                        : layout((RecyclerView) f.getView().findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0);
                icon[0] = h == null ? icon[0] : (ImageView) h.itemView;
            }
            return icon[0] != null && icon[0].getDrawable() != null;
        });
        icon[0].performClick();
        // The result carries the picked icon's URL, ending in files/cute_1.png.
        assertTrue(shadowOf(icons).getResultIntent().getStringExtra("RESULT_ICON_URL").endsWith("files/cute_1.png"));
        Picasso.get().invalidate(shadowOf(icons).getResultIntent().getStringExtra("RESULT_ICON_URL")); // loaded anew
        shadowOf(main).receiveResult(req, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        // Waits until the preview shows an image as wide as the picked cell's.
        until(() -> preview.getDrawable() != null && preview.getDrawable().getIntrinsicWidth() == icon[0].getDrawable().getIntrinsicWidth());
        // The preview's bitmap must be the very object held as newIconBitmap in the first
        // fragment.
        assertSame(((BitmapDrawable) preview.getDrawable()).getBitmap(), ReflectionHelpers.getField(main.getSupportFragmentManager().getFragments().get(0), "newIconBitmap"));
    }

    /** A list that notes each thread that changes it. */
    static <T> List<T> noting(Set<Thread> writers) {
        // Records the calling thread for add, addAll and clear only; other mutators such as set or
        // remove are not tracked.
        return new ArrayList<T>() {
            public boolean add(T t) {
                writers.add(Thread.currentThread());
                return super.add(t);
            }

            public boolean addAll(Collection<? extends T> c) {
                writers.add(Thread.currentThread());
                return super.addAll(c);
            }

            public void clear() {
                writers.add(Thread.currentThread());
                super.clear();
            }
        };
    }

    @Test
    public void appAndIconListsLoadedInTheBackgroundChangeOnTheMainThread() throws Exception {
        Set<Thread> writers = new HashSet<>();
        ActivityController<SelectAppActivity> apps = Robolectric.buildActivity(SelectAppActivity.class).create();
        apps.get().appsData = noting(writers); // no cached app list: it loads on a worker thread
        apps.start().resume();
        IconPickerFragment grid = IconPickerFragment.newInstance(2);
        // Replaced before the fragment is added, so its loads write through the noting list.
        grid.urls = noting(writers);
        SelectIconActivity icons = open(SelectIconActivity.class, null);
        icons.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        // Waits for at least two apps and exactly four icon URLs.
        until(() -> apps.get().adapter.getItemCount() >= 2 && grid.iconAdapter.getItemCount() == 4);
        // The main looper's thread must be the only writer of either list.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), writers);
    }

    @Test
    public void iconTagsHighlightOnlyThePageShownAfterLeavingAndReturning() throws Exception {
        ActivityController<SelectIconActivity> controller = Robolectric.buildActivity(SelectIconActivity.class).setup();
        SelectIconActivity icons = controller.get();
        // Tag 2 is chosen before the pause and resume.
        item(icons.rv_tags, 2).performClick();
        controller.pause().resume(); // tags and pager rebuilt on the first page
        assertEquals(0, icons.vp_content.getCurrentItem());
        item(icons.rv_tags, 1).performClick();
        // Tag 0 must not stay checked after tapping tag 1, even though page 0 was shown after the
        // rebuild.
        assertFalse(icons.data.get(0).isChecked());
        assertTrue(icons.data.get(1).isChecked() && !icons.data.get(2).isChecked());
    }

    @Test
    public void changeIconPinsShortcutAndConfirmationUsesOneCount() throws Exception {
        // One change is earned, so the change can go through.
        login(1);
        MainActivity main = changeCamera();
        // The shortcut opens AppNaviActivity with the camera package as target_pkg.
        Intent target = pinned(1).get(0).getIntent();
        assertEquals(AppNaviActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("com.example.camera", target.getStringExtra("target_pkg"));
        // The server count falls from 1 to 0 and the name field clears, marking the change as
        // confirmed.
        until(() -> user().optInt("count") == 0 && text(main, R.id.app_name_input).isEmpty());
    }

    @Test
    public void changeIconWithoutEntitlementOffersVideoOrVip() throws Exception {
        login(0);
        changeCamera();
        // With no changes earned, the dialog offers the video option and nothing is pinned.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_video) != null);
        assertTrue(pinned(0).isEmpty());
    }

    @Test
    public void refusedShortcutPermissionShowsTheGuide() throws Exception {
        // The brand and the launcher settings provider set here lead the shortcut permission check
        // to its refused path.
        ShadowBuild.setBrand("vivo");
        Robolectric.setupContentProvider(LibraryCallsTest.VivoLauncher.class, "com.bbk.launcher2.settings");
        login(1);
        MainActivity main = changeCamera();
        until(() -> main.getSupportFragmentManager().findFragmentByTag("perm") != null);
        // The guide is the dialog of the DialogFragment tagged perm; its content must name the
        // shortcut setting and the app.
        Dialog guide = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("perm")).getDialog();
        assertTrue(((TextView) guide.findViewById(R.id.content)).getText().toString().contains("桌面快捷方式 - 熊猫图标助手"));
    }

    /** Opens the link dialog, types `link` (null keeps it) and confirms. */
    void link(MainActivity main, String link) {
        // In link mode the source area opens the link dialog.
        click(main, R.id.source_container);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (link != null) {
            ((EditText) d.findViewById(R.id.et_url)).setText(link);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void linkModeChecksTheLinkAndPinsWebAndAppLinks() throws Exception {
        install("com.sina.weibo", "微博");
        install("com.taobao.taobao", "淘宝");
        login(2);
        MainActivity main = main();
        // Link mode is switched on before any dialog opens.
        click(main, R.id.link_mode_toggle);
        link(main, "");
        // An empty link gives a toast and pins nothing; so does a link without http or https,
        // checked next.
        assertEquals("链接不能为空", ShadowToast.getTextOfLatestToast());
        link(main, "abc");
        assertEquals("请填写包含http/https的合法链接", ShadowToast.getTextOfLatestToast());

        // the clipboard's text with a link fills the dialog
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "看 https://weibo.com/u/1"));
        // null keeps the text prefilled from the clipboard, of which only the link is kept.
        link(main, null);
        // The name field becomes the label of the app installed for the link's site plus a fixed
        // suffix.
        until(() -> "微博捷径".equals(text(main, R.id.app_name_input)));
        change(main);
        Intent web = pinned(1).get(0).getIntent();
        // target_type 2 marks a web link, kept whole in target_pkg.
        assertEquals(2, web.getIntExtra("target_type", 0));
        assertEquals("https://weibo.com/u/1", web.getStringExtra("target_pkg"));

        // The field must clear from the first change before the second link is entered.
        until(() -> text(main, R.id.app_name_input).isEmpty());
        link(main, "https://item.taobao.com/item.htm?id=1");
        until(() -> "淘宝捷径".equals(text(main, R.id.app_name_input)));
        change(main);
        // Shortcut order is not relied on: whichever has target_type 1 is taken.
        Intent deep = pinned(2).get(0).getIntent().getIntExtra("target_type", 0) == 1 ? pinned(2).get(0).getIntent() : pinned(2).get(1).getIntent();
        assertEquals(1, deep.getIntExtra("target_type", 0));
        // The https scheme is swapped for the installed app's own scheme, making a deep link.
        assertEquals("taobao://item.taobao.com/item.htm?id=1", deep.getStringExtra("target_pkg"));
    }

    @Test
    public void shortcutOpensTheTargetAppOrLink() throws Exception {
        // Without target_type the target is a package, and the started intent names a component in
        // it.
        Intent navi = new Intent(app, AppNaviActivity.class).putExtra("target_pkg", "com.example.camera");
        Robolectric.buildActivity(AppNaviActivity.class, navi).create();
        assertEquals("com.example.camera", started(i -> i.getComponent() != null).getComponent().getPackageName());
        // The same intent gains target_type 2 and a URL, which AppNaviActivity opens with
        // ACTION_VIEW.
        Robolectric.buildActivity(AppNaviActivity.class, navi.putExtra("target_pkg", "https://weibo.com/u/1").putExtra("target_type", 2)).create();
        assertEquals(Uri.parse("https://weibo.com/u/1"), started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getData());
    }

    @Test
    public void payShowsGoodsMarksTheChoiceAndOrdersStayUnpaid() throws Exception {
        login(0);
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("isPrePay", false)).setup();
        PayActivity pay = controller.get();
        // Tapping goods 0 selects it alone and sets goodsId to 201.
        item(pay.rv_goods, 0).performClick();
        assertTrue(pay.goodsData.get(0).isSelect());
        assertFalse(pay.goodsData.get(1).isSelect());
        assertEquals(201, pay.goodsId);
        pay.ll_alipay.performClick();
        // After tapping the row its check mark's background must be built from ic_check_on.
        assertEquals(R.drawable.ic_check_on, shadowOf(pay.check_alipay.getBackground()).getCreatedFromResId());
        int orders = Servers.app.orders.size();
        pay.btn_launch_pay.performClick();
        // This first payment attempt ends in the failure toast.
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        pay.ll_wxpay.performClick();
        pay.btn_launch_pay.performClick();
        wxAnswers();
        // One order is recorded per attempt; the second, made after choosing the other row, has
        // pay_type 1.
        until(() -> Servers.app.orders.size() == orders + 2);
        assertEquals(1, Servers.app.orders.get(orders + 1).getInt("pay_type"));
        user().put("vip_days", 30); // a paid order, which only a test can make
        // After the server user gains VIP days, pause and resume must lead on to MainActivity.
        controller.pause().resume();
        started(MainActivity.class);
    }

    @Test
    public void prePayLogsInThroughWeChatThenOpensPayWithoutVipDays() throws Exception {
        PrePayAdActivity pre = open(PrePayAdActivity.class, null);
        // The first tap logs in and opens PayActivity with isPrePay true; a second tap, already
        // logged in, opens PayActivity again.
        click(pre, R.id.btn_pre_pay);
        wxAnswers();
        assertTrue(started(PayActivity.class).getBooleanExtra("isPrePay", false));
        click(pre, R.id.btn_pre_pay);
        started(PayActivity.class);
    }

    @Test
    public void teachLinkOpensTheWebPageWithItsTitle() throws Exception {
        click(main(), R.id.tv_teach);
        WebViewActivity web = open(WebViewActivity.class, started(WebViewActivity.class));
        assertEquals("使用教程", text(web, R.id.tv_title));
        assertTrue(shadowOf(web.wv).getLastLoadedUrl().contains("vhelp.html"));
        // ShortcutReceiveActivity opened without an intent stays open.
        assertFalse(open(ShortcutReceiveActivity.class, null).isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        main();
        // Opening MainActivity starts the update; an APK install intent with a content URI must
        // follow, and update.apk in the cache must hold data.
        Intent install = started(i -> "application/vnd.android.package-archive".equals(i.getType()));
        assertEquals("content", install.getData().getScheme());
        assertTrue(new File(app.getCacheDir(), "update.apk").length() > 0);
    }
}
