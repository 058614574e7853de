/*
 * Static Android helpers: listing launcher apps with their icons as bitmaps, starting an APK
 * install, reading telephony and network hardware identifiers, and hashing a package's first
 * signing certificate into lowercase hex. getInstalledApps calls getAppIcon, which calls
 * getIconDrawable. Every failed icon lookup in that chain ends at getEmptyDrawable, which returns
 * null, and apps without an icon are dropped. getSignatureDigest chains getSignatures into
 * digestHex.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.FileProvider;

import com.pridatra.icon.bean.AppInfo;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class AppUtils {
    public static Drawable getEmptyDrawable() {
        return null;
    }
    /**
     * Renders at the drawable's intrinsic size, so the drawable must report a positive width and
     * height for createBitmap to accept them. A translucent drawable gets ARGB_8888 (4 bytes per
     * pixel); an opaque one gets RGB_565 (2 bytes), halving memory.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   //获取drawable长度
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config =  drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);  //调节drawable大小，将原来的图片放入bitmap中
        drawable.draw(canvas);   //将drawable 内容画到画布中
        return bitmap;
    }
    @SuppressLint("MissingPermission")
    public static String getDeviceId2(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager)
                ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId(); //获取device id
    }

    /**
     * Queries every activity that handles MAIN with the LAUNCHER category. An app with two
     * launcher activities therefore yields two entries, each carrying its own activity class name.
     */
    public static List<AppInfo> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mApps = pm.queryIntentActivities(mainIntent, 0);

        String app_name;
        Drawable app_icon;
        String app_package_name;

        List<AppInfo> apps = new ArrayList<AppInfo>();

        for (int i = 0; i < mApps.size(); i++) {
            ResolveInfo info = mApps.get(i);
            ActivityInfo ai = info.activityInfo;
            app_package_name = ai.applicationInfo.packageName;
            app_icon = getAppIcon(context, ai, pm);
            app_name = info.loadLabel(pm).toString();
            String cls = info.activityInfo.name;
            // Entries whose icon lookup yields null are skipped, so the list can be shorter than
            // the query result.
            if(app_icon != null) {
                AppInfo ia = new AppInfo(app_name, app_package_name, drawableToBitmap( app_icon), cls);
                apps.add(ia);
            }
        }
     return apps;
    }

    public static int getSimState2(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager)
                ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns one of the TelephonyManager SIM_STATE_* codes.
        return telephonyManager.getSimState();
    }

    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, file URIs passed in intents are rejected. The APK is therefore shared
        // through a FileProvider whose authority must equal the package name plus ".fileprovider",
        // and read permission is granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }

    }

    /**
     * Walks every interface and formats each non-empty hardware address, but keeps only the one
     * named "wlan0". Returns null when no such interface exists.
     */
    public static String getWlanMacAddress() throws SocketException {
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
        String wifiMacAddress = null;
        while (en.hasMoreElements()) {
            NetworkInterface nwi = en.nextElement();
            byte[] mac = nwi.getHardwareAddress();
            if (mac == null || mac.length == 0)
                continue;
            StringBuilder buf = new StringBuilder();
            for (byte b : mac)
                buf.append(String.format("%02X:", b));
            if (buf.length() > 0)
                buf.deleteCharAt(buf.length() - 1);
            String macAddress = buf.toString();
            if (nwi.getName().equals("wlan0"))
                wifiMacAddress = macAddress;

        }
        return wifiMacAddress;
    }

    private final static HashMap<Integer, String> toHex = new HashMap<Integer, String>();
    /**
     * Casts each int to a char, so each value must be a UTF-16 code unit. An empty array gives "".
     */
    public static String intsToString(int[] ints) {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<ints.length; i++)
            sb.append((char)(ints[i]));
        return sb.toString();
    }

    public static final String digestHex(byte[] bytes) {

        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Character codes that intsToString turns into the digest algorithm name.
        int[] algorithmChars = {77, 68, 53};
        try {

            MessageDigest mdInst = MessageDigest.getInstance(intsToString(algorithmChars));
            mdInst.update(bytes);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The & 0xf mask is needed because the byte sign-extends when promoted to int.
                // Byte 0xA3 yields 'a' from its high nibble and '3' from its low nibble, so the
                // output has two characters per digest byte.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];

            }
            return new String(str);
        } catch (Exception e) {
            Logger.error("md", e);
            // Any failure, including an unknown algorithm, is logged and reported as null.
            return null;
        }
    }

    /**
     * Returns null for a null or empty name or an unknown package; otherwise returns the
     * signatures the package manager reports for the package.
     */
    public static Signature[] getSignatures(Context ctx, String packageName) {
        if(packageName == null || packageName.length() == 0) {
            return null;
        }
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if(packInfo == null) {
            return null;
        }
        return packInfo.signatures;
    }
    public static String getSignatureDigest(Context ctx, String packageName) {
        Signature[] signs = getSignatures(ctx, packageName);
        if(signs == null || signs.length == 0) {
            return null;
        }
        // Only the first signature is hashed; any further signing certificates do not affect the
        // result.
        return digestHex(signs[0].toByteArray());
    }

    /**
     * Resources cannot be loaded when the app is not found, and an icon resource of 0 means the
     * activity declares no icon. Both cases return null.
     */
    public static Drawable getAppIcon(Context context, ActivityInfo ai,
                                       PackageManager pm) {
        Resources res = null;
        try {
            res = pm.getResourcesForApplication(ai.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (null != res) {
            int thumbnailId = ai.getIconResource();
            if (0 != thumbnailId) {
                return getIconDrawable(res, thumbnailId, context);
            }
        }
        return getEmptyDrawable();
    }

    public static Drawable getIconDrawable(Resources res, int iconId,
                                            Context context) {
        Drawable icon = null;
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for the density the launcher uses for large icons, so icons can come from a
        // higher-resolution resource bucket than the screen's default.
        int density = mActivityManager.getLauncherLargeIconDensity();
        try {
            icon = res.getDrawableForDensity(iconId, density);
        } catch (Resources.NotFoundException e) {
        }
        if (null == icon) {
            return getEmptyDrawable();
        } else {
            return icon;
        }

    }
}
