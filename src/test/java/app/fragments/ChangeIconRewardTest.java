package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Servers.await;
import static testutil.Servers.seen;
import static testutil.Servers.started;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;


import com.bs.ads.AppActivity;
import com.bs.ads.RewardADActivity;
import com.pridatra.icon.App;
import com.pridatra.icon.R;
import com.pridatra.icon.activities.MainActivity;
import com.pridatra.icon.bean.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.TimerTask;

import testutil.Servers;

/** Job 9 / 20: no entitlement → dialog → the SDK's own reward video → vr.do → close → the icon change. */
@RunWith(RobolectricTestRunner.class)
public class ChangeIconRewardTest {

    public Application app;
    public JSONObject user;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        user = (JSONObject) Servers.app.answer("login.do", new JSONObject().put("code", "reward" + System.nanoTime()));
        App.getInstance().setUserInfo(user);
    }

    /** Main screen with an app and its icon chosen; the tap on the button opens the no-entitlement dialog. */
    public ChangeIconFragment chooseAndTap(MainActivity main) throws InterruptedException {
        ChangeIconFragment f = (ChangeIconFragment) main.getSupportFragmentManager().getFragments().get(0);
        AppInfo ai = ((List<AppInfo>) App.getInstance().getExtra(App.appsKey)).get(0);
        Intent picked = new Intent().putExtra("RESULT_APP_PKG", ai.getPackageName()).putExtra("RESULT_APP_ENTER", ai.getLaunchActivityName());
        f.onActivityResult(0, Activity.RESULT_OK, picked);
        main.findViewById(R.id.icon_picker_area).performClick();
        f.onActivityResult(1, Activity.RESULT_OK, picked);
        ShadowDialog.reset();
        main.findViewById(R.id.btn_shortcut_or_icon).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_video).performClick();
        return f;
    }

    @Test
    public void rewardVideoEarnsAChangeAndTheCloseRunsTheIconChange() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChangeIconFragment f = (ChangeIconFragment) main.getSupportFragmentManager().getFragments().get(0);
        // not cached yet: the video is downloaded, then the ad counts as loaded
        await(() -> (int) ReflectionHelpers.getField(f, "adLoadState") == 1);
        assertTrue(seen("/files/video.mp4"));
        await(() -> seen("/track/exposure?pid=reward"));

        chooseAndTap(main);
        Intent show = started(RewardADActivity.class);
        ActivityController<RewardADActivity> shown = Robolectric.buildActivity(RewardADActivity.class, show).setup();
        RewardADActivity ra = shown.get();
        ra.surfaceCallback.surfaceCreated(ra.surfaceHolder);
        // prepared: it plays, with a countdown as long as the video
        String first = await(() -> ra.countTextView != null && ra.countTextView.isShown() ? ra.countTextView.getText().toString() : null);
        assertTrue(ra.mediaPlayer.isPlaying());
        assertTrue(first, first.matches("[0-2] 秒"));

        // a click opens the landing page with the click URL, its macros filled
        ra.surfaceView.performClick();
        Intent landing = started(AppActivity.class);
        assertEquals(app.getString(R.string.ad_server_url) + "page/reward", landing.getStringExtra("extra_ad_url"));

        // played to the end: progress tracking reaches the ad server and the reward the app server
        await(() -> seen("/track/t22?pid=reward&tagetid=reward") && seen("/track/t23?pid=reward&tagetid=reward")
                && seen("/track/t24?pid=reward&tagetid=reward") && seen("/track/t25?pid=reward&tagetid=reward") && seen("/track/t26?pid=reward&tagetid=reward"));
        await(() -> Servers.app.users.get(user.optString("uid")).optInt("count") == 1);
        await(() -> "关闭".contentEquals(ra.countTextView.getText()));

        ra.countTextView.performClick();
        assertTrue(ra.isFinishing());
        shown.pause().stop().destroy();
        // its 50 ms progress timer is stopped: a stopped Timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> ra.playTimer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
        await(() -> seen("/track/t27?pid=reward&tagetid=reward"));
        // the rerun icon change finds the earned count and asks for the pin
        await(() -> !app.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }

    @Test
    public void threeLoadErrorsLeaveTheAdFailedAndTheDialogSaysItIsLoading() throws Exception {
        // READ_PHONE_STATE not granted: each load ends in onError(2005)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[]{Manifest.permission.INTERNET};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChangeIconFragment f = chooseAndTap(main);
        assertEquals(3, (int) ReflectionHelpers.getField(f, "adRetryCount"));
        assertEquals(-1, (int) ReflectionHelpers.getField(f, "adLoadState"));
        assertEquals("广告加载中，请稍候再试！", ShadowToast.getTextOfLatestToast());
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(RewardADActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        }
    }
}
