/*
 * Checks and opens the launcher permission that lets this app add home-screen shortcuts, and pins
 * shortcuts that open AppNaviActivity. checkShortcutPermission picks a per-brand probe from
 * Build.BRAND: 0 means granted, -1 denied, 1 ask, 2 unknown. createShortcut calls it first and
 * shows PermissionGuideDialog on -1. On some brands it checks the outcome one second later through
 * the static ShortcutEventReceiver.result flag. The goto methods open brand-specific settings
 * screens and fall back to the app-details page.
 */
package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.FragmentActivity;

import app.fragments.PermissionGuideDialog;

import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.pridatra.icon.activities.AppNaviActivity;
import com.pridatra.icon.rec.ShortcutEventReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class PermissionUtil {
    public static final String TAG = "g";


    /**
     * @return 0 表示打开了权限
     * -1 表示没有打开权限
     * 2 表示不支持
     */
    public static int checkHuaweiPermission(Context context) {
        // 华为机型
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Reaches a vendor permission class by reflection; a missing class or method, or an
        // exception thrown inside the call, gives 2.
        try {
            Class clazz = Class.forName("com.huawei.hsm.permission.PermissionManager");
            Method canShortcutMethod = clazz.getDeclaredMethod("canSendBroadcast",
                    Context.class, Intent.class);
            boolean result = (Boolean) canShortcutMethod.invoke(clazz, context, intent);
           // true maps to 0 and false maps to -1.
           return result ? 0:-1;
        } catch (ClassNotFoundException | InvocationTargetException |
                IllegalAccessException | NoSuchMethodException e) {
            return 2;
        }
    }

    /**
     * @return 0 表示打开了权限
     * -1 表示没有打开权限
     * 1 表示弹窗询问
     * 2 表示不支持
     */
    public static int checkAppOpsPermission(Context context) {
        // Starts at -1, so any mode other than 0, 1 and 5 reaches the default branch below and
        // returns 2.
        int resultVal = -1;
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String pkg = context.getApplicationContext().getPackageName();
            int uid = context.getApplicationInfo().uid;
            // The op code is not a public AppOpsManager constant, so the int overload of
            // checkOpNoThrow is looked up by reflection.
            final int op_msg_code = 10017; // OP_INSTALL_SHORTCUT
            Class clazz = Class.forName(AppOpsManager.class.getName());
            Method method;
            method = clazz.getDeclaredMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            Object obj = method.invoke(ops, op_msg_code, uid, pkg);
            if (obj == null) return 2;//不支持
            // The raw mode is mapped twice. Mode 0 gives resultVal 0, which returns 0. Mode 1
            // gives resultVal 1, which returns -1. Mode 5 gives resultVal 2, which returns 1.
            switch (obj.toString()){
                case "1" :
                    resultVal = 1;
                    break;
                case "0":
                    resultVal = 0;
                    break;
                case "5":
                    resultVal = 2;
                    break;
            }
        } catch (Exception e) {
            // Any reflection or service failure, including a null AppOpsManager, reports 2.
            return 2;
        }

        switch (resultVal){
            case 0:
                return 0;
            case 1:
                return -1;
            case 2:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * 0表示有权限
     * -1表示没有权限
     * 2表示不支持检测
     *
     */
    public static int checkOppoPermission(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return 2;
        }
        // Reads a secure-settings URI through the content resolver; a null cursor is reported as
        // 2.
        Cursor query = contentResolver.query(Uri.parse("content://settings/secure/launcher_shortcut_permission_settings"), null, null, null, null);
        if (query == null) {

            return 2;
        }
        try {
            String pkg = context.getApplicationContext().getPackageName();
            // Each row's value column is searched as plain text for the package name followed by
            // ", 1" (returns 0) or ", 0" (returns -1); the first row that matches either decides.
            while (query.moveToNext()) {
                String value = query.getString(query.getColumnIndex("value"));
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains(pkg + ", 1")) {
                        return 0;
                    } else if (value.contains(pkg + ", 0")) {
                        return -1;
                    }
                }
            }
            // Finding no row that names the package gives 2; the finally block closes the cursor
            // on every return path.
            return 2;
        } catch (Exception e) {
            return 2;
        } finally {
            query.close();
        }
    }


    /**
     * Queries the launcher favorites provider for rows whose title equals the app_name resource,
     * then checks each title against getAppLabel. shortcutPermission 1 or 17 gives -1, 16 gives 0
     * and 18 gives 1. Other values keep the scan going, and finding no decisive row gives 2.
     */
    public static int checkVivoPermission(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return 2;
        }
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Uri.parse("content://com.bbk.launcher2.settings/favorites"),
                    new String[]{"shortcutPermission"}, "title=? ",
                    new String[]{context.getResources().getString(R.string.app_name)}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String label = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    if (!TextUtils.isEmpty(label) && label.equals(getAppLabel(context))) {
                        int check = cursor.getInt(cursor.getColumnIndexOrThrow("shortcutPermission"));
                        if (check == 1 || check == 17) {
                            return -1;
                        } else if (check == 16) {
                            return 0;
                        } else if (check == 18) {
                            return 1;
                        }
                    }
                }
                return 2;  // 不支持
            }
            return 2;  // 不支持
        } catch (SecurityException e) {
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "checkOnVIVO: ", e);
            return 2;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * System app-details settings for this package; FLAG_ACTIVITY_NEW_TASK allows starting it from
     * a non-Activity context. Every goto method falls back to it.
     */
    public static Intent buildAppDetailsIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /**
     * Returns the app label shown by the package manager, null when no PackageInfo comes back, and
     * an empty string when the package is not found.
     */
    public static String getAppLabel(Context context) {
        try {
            String pkg = context.getApplicationContext().getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            return (pi == null) ? null : pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }


    public static void gotoHuaweiPermission(Context context) {
        // Starts an explicit vendor component; if startActivity throws, the catch opens app
        // details and shows a toast. That fallback is outside any try, so its own failure reaches
        // the caller.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(buildAppDetailsIntent(context));
            Toast.makeText(context, "权限界面失败了", Toast.LENGTH_SHORT).show();
            // 抛出异常就直接打开设置页面
        }
    }

    public static void gotoMeizuPermission(Context context) {
        try {
            // Vendor action with a fixed package literal in the packageName extra rather than one
            // read from the context; on failure the app-details page opens.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.pridatra.icon");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(buildAppDetailsIntent(context));
        }
    }

    /**
     * 跳转小米权限设置页面
     */
    public static void gotoXiaomiPermission(Context context) {
        // Tries two editor activity classes in order, then app details; each step runs only if the
        // previous startActivity threw.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);

        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } catch (Exception ex) {
                context.startActivity(buildAppDetailsIntent(context));
            }
        }
    }

    public static void gotoOppoPermission(Context context) {
        // buildOppoPermissionIntent has already chosen between the launcher shortcut screen and
        // the safe-center screen; a failure to start either one lands on app details.
        try {
            context.startActivity(buildOppoPermissionIntent(context));
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(buildAppDetailsIntent(context));
            Log.d(TAG, "gotoOPPOPermission: OPPO界面失败");
        }
    }

    public static void gotoVivoPermission(Context context) {
        try {
            // The built intent already has the package under "packagename"; this adds a fixed
            // literal under "packageName", so both spellings are sent.
            Intent i = buildVivoPermissionIntent(context);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.putExtra("packageName", "com.pridatra.icon");
            context.startActivity(i);

        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(buildAppDetailsIntent(context));
        }
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY; used to pick an explicit
     * component before it is started.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    // 此接口只支持8.0以上的，其他平台抛出异常
    public static boolean isShortcutPinned(Context context,String labelName) throws Exception {
        // Compares each pinned shortcut's short label with labelName using CharSequence.equals, an
        // exact, case-sensitive match for String labels, and stops at the first hit. Below API 26
        // it throws, and the delayed check in createShortcut answers that with the guide dialog.
        boolean added = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // 获取 Pinned 的快捷方式
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();

            for (int i = 0; i < pinnedShortcuts.size(); i++) {
                ShortcutInfo info = pinnedShortcuts.get(i);
                CharSequence sl = info.getShortLabel();
                if (sl != null && sl.equals(labelName)) {
                    added = true;
                    break;
                }
            }
        }
        else{
            throw new Exception("sdk verion err");
        }

        return added;
    }

    /**
     * Dispatches on Build.BRAND in lower case; the first and third branches each accept two brand
     * names, and any brand not listed goes straight to the app-details page.
     */
    public static void gotoPermissionSettings(Context context) {
        String brand = Build.BRAND;
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoXiaomiPermission(context);
            Log.d(TAG, "onViewClicked: redmi");
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            gotoMeizuPermission(context);
            Log.d(TAG, "onViewClicked: meizu");
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            gotoHuaweiPermission(context);
            Log.d(TAG, "onViewClicked: huawei");
        } else if (TextUtils.equals(brand.toLowerCase(), "oppo")) {
            gotoOppoPermission(context);
            Log.d(TAG, "onViewClicked: oppo");
        } else if ("vivo".equalsIgnoreCase(brand)) {
            gotoVivoPermission(context);
            Log.d(TAG, "onViewClicked: vivo");
        } else {
            context.startActivity(buildAppDetailsIntent(context));
        }
    }

    /**
     * Prefers the launcher's shortcut settings activity when it resolves. Otherwise it points the
     * same intent, keeping the packageName extra, at the safe-center permission activity without
     * checking that it resolves.
     */
    public static Intent buildOppoPermissionIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.setClassName("com.oppo.launcher", "com.oppo.launcher.shortcut.ShortcutSettingsActivity");
        if (isIntentResolvable(context, intent)) {
            return intent;
        } else {
            // 获取Oppo 权限管理页面
            ComponentName cn = new ComponentName("com.color.safecenter",
                    "com.color.safecenter.permission.PermissionManagerActivity");
            intent.setComponent(cn);
            return intent;
        }
    }

    /**
     * Explicit launcher activity with the package under the lowercase "packagename" key; nothing
     * here checks that it resolves, so gotoVivoPermission relies on its catch.
     */
    public static Intent buildVivoPermissionIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packagename", context.getPackageName());
        ComponentName comp = new ComponentName("com.bbk.launcher2",
                "com.bbk.launcher2.installshortcut.PurviewActivity");
        intent.setComponent(comp);
        return intent;
    }

    /**
     * Brands are matched case-insensitively; two brands are reported as granted (0) without a
     * probe, and any brand not listed returns 2.
     */
    public static int checkShortcutPermission(Context context) {
        int result = 2;
        if (Build.BRAND.equalsIgnoreCase("huawei")) {
            result = checkHuaweiPermission(context);
        } else if (Build.BRAND.equalsIgnoreCase("xiaomi") || Build.BRAND.equalsIgnoreCase("redmi")) {
            result = checkAppOpsPermission(context);
        } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
            result = checkOppoPermission(context);
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            result = checkVivoPermission(context);
        } else if (Build.BRAND.equalsIgnoreCase("meizu")|| Build.BRAND.equalsIgnoreCase("samsung")) {
            result = 0;
        }

        return result;
    }

    /**
     * Casts the Activity to FragmentActivity unconditionally, so a plain Activity throws
     * ClassCastException before anything runs. type and desUrl reach AppNaviActivity as the
     * target_type and target_pkg extras.
     */
    public static void createShortcut(int type,Activity context,String desUrl,Bitmap img,String shortName) {
        final FragmentActivity activity = (FragmentActivity) context;

        // Only -1 stops here; 0, 1 and 2 all go on to the pin request.
        int result = PermissionUtil.checkShortcutPermission(context);
        if (result == -1) {
            // 如果没有开启权限，引到权限设置界面
            PermissionGuideDialog guideDialog = PermissionGuideDialog.newInstance();
            guideDialog.show(activity.getSupportFragmentManager(), "perm");
            return;
        }
        Intent intent = new Intent(context, AppNaviActivity.class);
        intent.putExtra("target_pkg", desUrl);
        intent.putExtra("target_type",type);
        intent.setAction(Intent.ACTION_VIEW); //action must be ACTION_VIEW


        // The pin request carries this broadcast's IntentSender to notify ShortcutEventReceiver
        // when the shortcut is pinned; request code 0 with FLAG_UPDATE_CURRENT means every call
        // shares one PendingIntent.
        final Intent shortCast = new Intent(context, ShortcutEventReceiver.class);
        PendingIntent shortCastPi = PendingIntent.getBroadcast(context, 0,
                shortCast, PendingIntent.FLAG_UPDATE_CURRENT);
        // On API 26 and later, nothing happens when the ShortcutManager is null or pinning is
        // unsupported; no fallback runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager != null) {
                if (shortcutManager.isRequestPinShortcutSupported()) {
                    // An empty or null name becomes a single space, because
                    // ShortcutInfoCompat.Builder rejects an empty short label.
                    if (shortName == null || TextUtils.isEmpty(shortName)) {
                        shortName = " ";
                    }

                    // A random UUID id makes each call a new shortcut rather than an update of an
                    // earlier one.
                    ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, UUID.randomUUID().toString())
                            .setIcon(IconCompat.createWithBitmap(img))
                            .setShortLabel(shortName)
                            .setIntent(intent)
                            .setActivity(new ComponentName(context, AppNaviActivity.class))
                            .build();

                    // Cleared just before the request; the delayed check below reads it one second
                    // later and treats false as no confirmation.
                    ShortcutEventReceiver.result = false;
                    boolean requested = ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, shortCastPi.getIntentSender());
                    // 如果点击提示确认创建后，根据返回状态做处理
                    Log.d(TAG, "setupShortCutIcon: requestPinShortcut: " + requested);

                    // A false return from requestPinShortcut shows the guide dialog at once.
                    if (!requested) {
                        PermissionGuideDialog guideDialog = PermissionGuideDialog.newInstance();
                        guideDialog.show(activity.getSupportFragmentManager(), "perm");
                    } else {
                        if (Build.BRAND.equalsIgnoreCase("vivo")) {
                            String finalShortName = shortName;
                            // For this brand an accepted request is checked after 1000 ms on the
                            // main handler. If the flag is still false and a shortcut with the
                            // same label is already pinned, a duplicate-name toast appears. If
                            // none is pinned, or the check throws, the guide dialog opens.
                            App.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!ShortcutEventReceiver.result) {
                                        try {
                                            boolean result = isShortcutPinned(activity, finalShortName);
                                            if (result) {
                                                Toast.makeText(activity, "图标名称不能重复",Toast.LENGTH_SHORT).show();
                                            } else {
                                                PermissionGuideDialog guideDialog = PermissionGuideDialog.newInstance();
                                                guideDialog.show(activity.getSupportFragmentManager(), "perm");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            PermissionGuideDialog guideDialog = PermissionGuideDialog.newInstance();
                                            guideDialog.show(activity.getSupportFragmentManager(), "perm");
                                        }
                                    }

                                }
                            }, 1000);
                        }else if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                            // Other brands get no follow-up; this brand gets a success toast as
                            // soon as the request is accepted, before any confirmation arrives.
                            Toast.makeText(context, "创建成功！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        } else {
            // Below API 26 the compat helper chooses between a compat pin request and the legacy
            // broadcast.
            boolean supported = ShortcutManagerCompat.isRequestPinShortcutSupported(context);
            if (supported) {
                if (shortName == null || TextUtils.isEmpty(shortName)) {
                    shortName = " ";
                }
                // This path adds NEW_TASK and CLEAR_TOP to the target intent; the API 26+ path
                // sets neither flag.
                intent.setAction(Intent.ACTION_VIEW); //action must be ACTION_VIEW
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, UUID.randomUUID().toString())
                        .setIcon(IconCompat.createWithBitmap(img))
                        .setIntent(intent)
                        .setActivity(new ComponentName(context, AppNaviActivity.class))
                        .setShortLabel(shortName)
                        .build();
                // The return value is ignored here, so a refused request shows nothing.
                ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, shortCastPi.getIntentSender());

            } else {
                // Legacy launcher broadcast carrying the name, the icon bitmap, the target intent
                // and duplicate=false.
                Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortName);//桌面图标名称
                shortcutIntent.putExtra("duplicate", false);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, img);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  // 设置点击的intent
                context.sendBroadcast(shortcutIntent);
                // sendBroadcast returns no result, so for this brand the one-second flag check
                // alone decides whether the guide dialog appears.
                if (Build.BRAND.equalsIgnoreCase("vivo")) {
                    App.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ShortcutEventReceiver.result) {
                                PermissionGuideDialog guideDialog = PermissionGuideDialog.newInstance();
                                guideDialog.show(activity.getSupportFragmentManager(), "perm");
                            }
                        }
                    }, 1000);

                }
            }

        }
    }
}
