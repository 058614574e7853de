/*
 * Exercises app.theme and app.util helpers under Robolectric with controlled inputs: theme overlay
 * wrapping, byte and signature digests, an HTTP post and download against the local test server,
 * the brand-dependent shortcut-permission check, and the pre-Oreo shortcut broadcast. Each test
 * sets up its own package manager, launcher or build state through Robolectric shadows before
 * calling the helper.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.R;

import app.theme.ThemeOverlays;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import testutil.Servers;

/** Job 16: the library calls of app.theme and app.util on our own input. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    /**
     * The Robolectric application, shared by every test as the helpers' context.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    /** A vivo launcher whose favourites row refuses this app shortcuts (shortcutPermission 1). */
    public static class VivoLauncher extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"title", "shortcutPermission"});
            // Echoes the first selection argument as the title, so whatever title the helper looks
            // up is found with shortcutPermission 1.
            c.addRow(new Object[]{args[0], 1});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void themeOverlayWrapsOnlyWhenTheAttributeIsSet() {
        // An attribute set carrying materialThemeOverlay must yield a new wrapping context.
        Context wrapped = ThemeOverlays.wrapWithOverlay(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build(), 0, 0);
        assertNotSame(ctx, wrapped);
        // Without the attribute the same context comes back unwrapped.
        assertSame(ctx, ThemeOverlays.wrapWithOverlay(ctx, Robolectric.buildAttributeSet().build(), 0, 0));
    }

    @Test
    public void digestsOfBytesAndOfAnAppsSignature() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.digestHex("abc".getBytes()));
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.signed";
        // This signature is expected to give the same digest as the bytes checked above.
        pi.signatures = new Signature[]{new Signature("616263")};
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.getSignatureDigest(ctx, "com.example.signed"));
        // A package that is not installed yields null rather than throwing.
        assertNull(AppUtils.getSignatureDigest(ctx, "com.example.absent"));
    }

    @Test
    public void postAndDownloadAgainstTheAppServer() throws Exception {
        // Brings up the local test servers before the URL is used.
        Servers.start();
        String url = ctx.getString(com.pridatra.icon.R.string.app_server_url);
        // The app server URL is a format string taking the path; gil.do is expected to answer JSON
        // with Result 1.
        assertEquals(1, new JSONObject(HttpUtil.post(String.format(url, "gil.do"), "{}", null, 0)).getInt("Result"));
        File apk = new File(ctx.getCacheDir(), "a.apk");
        assertTrue(HttpUtil.downloadFile(String.format(url, "files/icon-1.1.0.apk"), apk, 1, null));
        assertTrue(apk.length() > 0);
    }

    @Test
    public void shortcutPermissionIsCheckedByBrand() {
        ShadowBuild.setBrand("vivo");
        // Registered under com.bbk.launcher2.settings so the vivo branch reads this provider's
        // row.
        Robolectric.setupContentProvider(VivoLauncher.class, "com.bbk.launcher2.settings");
        assertEquals(-1, PermissionUtil.checkShortcutPermission(ctx));
        // Other brands are checked without the provider: samsung is expected to give 0 and huawei
        // 2.
        ShadowBuild.setBrand("samsung");
        assertEquals(0, PermissionUtil.checkShortcutPermission(ctx));
        ShadowBuild.setBrand("huawei");
        assertEquals(2, PermissionUtil.checkShortcutPermission(ctx));
    }

    @Test
    public void shortcutWithoutALabelOnAPre8LauncherIsSentWithABlankOne() {
        // Forces SDK 25 so createShortcut has to announce the shortcut by broadcast.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        // a launcher that takes install requests
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Install");
        shadowOf(ctx.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(ctx.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"));
        // The launcher receiver, its INSTALL_SHORTCUT filter and the install permission together
        // let that broadcast be sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionUtil.createShortcut(0, activity, "com.example.camera", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888), "");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
        // An empty label goes out as a single space.
        assertEquals(" ", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }
}
