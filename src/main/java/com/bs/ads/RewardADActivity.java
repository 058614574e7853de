/*
 * Plays a cached reward video full screen for a bid that RewardVideoAd hands over through the
 * static fields sBid, sListener and sVideoPath, which must be set before the activity starts.
 * onCreate calls initAd, which copies the bid detail into fields and then builds a SurfaceView
 * wired to RewardVideoSurfaceCallBack and a MediaPlayer wired to RewardMediaListener. It also
 * starts RewardProgressTask on a 50 ms timer. The many static getters and setters let those helper
 * classes in the package read and change the activity's state. startCountdown adds a count label
 * that CountdownTask updates each second, and onCountFinished turns that label into a close
 * button; onDestroy releases the player and the play timer.
 */
package com.bs.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.btmx.e.BidDetail;
import com.bs.btmx.e.BidItem;
import com.bs.btmx.e.Tracking;
import com.bs.btmx.e.TrackingReporter;
import com.bs.btmx.listener.AbstractMediaListener;
import com.bs.btmx.listener.AbstractSurfaceCallBack;
import com.bs.btmx.listener.RewardADListener;

import java.util.List;
import java.util.Timer;

public class RewardADActivity extends Activity {

    public final String TAG = RewardADActivity.class.getSimpleName();
    public static final int CODE_NINE = 9;

    public ViewGroup adContainer;
    /**
     * Static, so it is shared by every instance; it is null-checked before each call because the
     * activity may start without RewardVideoAd having set it.
     */
    public static RewardADListener sListener;
    public TextView countTextView;
    /**
     * Static hand-off from RewardVideoAd.initRewardAli; initAd writes the same bid back after it
     * has read it.
     */
    public static BidItem sBid;
    /**
     * Local file path of the cached video, passed to the surface callback when the views are
     * built.
     */
    public static String sVideoPath;

    /**
     * Milliseconds left on the count label; the prepared player sets it to the video's length.
     */
    public int countdownMillis = 5 * 1000;
    /**
     * Created by initCountdown and cancelled and set to null by onCountFinished, so it exists only
     * while the countdown runs.
     */
    public Timer countdownTimer;
    public boolean isCountdownDone;
    public String cUrls;
    public int adType;

    public boolean isPaused = false;
    public boolean isMuted;
    public String dUrl;
    public String[] aUrls;
    public String[] cmUrls;
    /**
     * Written and read only through setVideoState and getVideoState, which the helper classes use.
     */
    public int videoState;
    public boolean isStarted;
    public boolean isFinished = false;
    public boolean isReady;
    public boolean isDismissed;
    public long fetchDelay;
    public static final int CODE_TEN = 10;
    public static final int CODE_NINE_ONE = 11;
    public RelativeLayout rootLayout;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public AbstractSurfaceCallBack surfaceCallback;
    /**
     * Passed with each tracking URL list to AdTracker.reportUrls by reportTrackingValues.
     */
    public TrackingReporter macros;
    /**
     * Tracking entries keyed by an int; the lookups below take the first entry whose key matches.
     */
    public List<Tracking> trackingList;
    /**
     * Runs RewardProgressTask every 50 ms and is stopped by releasePlayer.
     */
    public Timer playTimer;
    public MediaPlayer mediaPlayer;
    public AbstractMediaListener mediaListener;
    public boolean isClicked;
    /**
     * Kept for the helper classes through savePlaybackPosition and getPlaybackPosition.
     */
    public int playbackPosition;

    /**
     * Empty body with no call to super, so the back key does not close the ad screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 释放MediaPlayer资源
     */
    private void releasePlayer() {
        // A playing player is paused and stopped first; any player is then released and dropped.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
        // Checked again because a player that was not playing skips the first block but still has
        // to be released.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Set to null so that a second release does nothing and getMediaPlayer returns null
            // afterwards.
            mediaPlayer = null;
        }

        if (playTimer != null) {
            // Stops RewardProgressTask from touching the released player; the timer field itself
            // is kept.
            playTimer.purge();
            playTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before the activity is torn down by super.onDestroy.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_ad);
        // setupVideoViews adds its root layout to this container, so it must be found first.
        adContainer = findViewById(R.id.fl_container);
        macros = new TrackingReporter();
        // Reads the static sBid, which RewardVideoAd assigns before it launches the activity.
        initAd(sBid);
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void notifyAdExposed() {
        if (sListener != null)
            sListener.onADExpose();
    }


    /**
     * Copies the bid detail into fields and builds the video views. Without a bid or its detail
     * (as in a new process) it reports error 2004 and closes.
     */
    private void initAd(BidItem bid) {

        // A null bid is treated like a bid without detail and takes the error branch.
        BidDetail bidDetail = bid == null ? null : bid.getDetail();
        if (bidDetail != null) {
            cUrls = bidDetail.getClickUrls();
            cmUrls = bidDetail.getClickMonitorUrls();
            aUrls = bidDetail.getAdUrls();
            dUrl = bidDetail.getDownloadUrl();
            adType = bidDetail.getType();
            bidDetail.getExposureUrls();
            trackingList = bidDetail.getTrackings();
            sBid = bid;
            // Called only after trackingList and the URLs are set, because the listeners and tasks
            // created there read them through the static getters.
            setupVideoViews();
        } else {
            // The listener may be null here, so the error is only reported when one was set; the
            // activity closes either way.
            if (sListener != null)
                sListener.onError(2004);
            finish();
        }

    }

    private void setupVideoViews() {
        // Any exception while the views are built is only printed, so the activity stays open with
        // whatever was added before the failure.
        try {
            rootLayout = new RelativeLayout(this);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            surfaceView = new SurfaceView(this);
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A tap anywhere on the video goes to RewardClickListener.
            surfaceView.setOnClickListener(new RewardClickListener(this));
            surfaceHolder = surfaceView.getHolder();
            surfaceCallback = new RewardVideoSurfaceCallBack(this,sVideoPath);
            surfaceHolder.addCallback(surfaceCallback);

            mediaPlayer = new MediaPlayer();
            mediaListener = new RewardMediaListener(this);
            playTimer = new Timer();
            // Starts at once and repeats every 50 ms on the Timer's own background thread, not on
            // the UI thread.
            playTimer.schedule(new RewardProgressTask(this), 0, 50);
            // A single RewardMediaListener receives all six player events.
            mediaPlayer.setOnCompletionListener(mediaListener);
            mediaPlayer.setOnInfoListener(mediaListener);
            mediaPlayer.setOnErrorListener(mediaListener);
            mediaPlayer.setOnSeekCompleteListener(mediaListener);
            mediaPlayer.setOnPreparedListener(mediaListener);
            mediaPlayer.setOnVideoSizeChangedListener(mediaListener);
            // The surface goes into rootLayout before rootLayout goes into the container;
            // setupCountView later adds the count label to the same rootLayout, on top of the
            // video.
            rootLayout.addView(surfaceView);
            adContainer.addView(rootLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCountdown(Context context) {
        // Needs setupVideoViews to have run first, because setupCountView adds the label to
        // rootLayout.
        countdownTimer = new Timer();
        setupCountView(context);
    }

    /**
     * 初始化倒计时视图
     *
     * @param context    上下文
     */
    private void setupCountView(Context context) {

        // Width in pixels; the 200 and 20 below are raw pixels, not dp.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int measuredWidth = 200;
        int topMargin = 20;

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the view 200 px from the right edge: on a 1080 px wide screen the left margin is
        // 880. The top margin is 20 px.
        layoutParam.leftMargin = (screenWidth - measuredWidth);
        layoutParam.topMargin = topMargin;

        countTextView = new TextView(context);
        // 5 dp of padding on each side, converted to pixels by AdUtils.dpToPx; on a screen with
        // density 3 that is 15 px.
        countTextView.setPadding(AdUtils.dpToPx(context, 5f), AdUtils.dpToPx(context, 5f), AdUtils.dpToPx(context, 5f), AdUtils.dpToPx(context, 5f));
        countTextView.setLayoutParams(layoutParam);
        countTextView.setGravity(Gravity.CENTER);
        countTextView.setTextColor(Color.WHITE);
        // The background drawable is looked up by name through ResourceUtils rather than through
        // an R constant.
        countTextView.setBackgroundResource(ResourceUtils.getDrawableId(context, "ad_max_count_corner_bg_white"));
        countTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Starts hidden; other classes reach the label through getCountTextView.
        countTextView.setVisibility(View.GONE);
        rootLayout.addView(countTextView);
        // The first tick runs at once, then one runs every 1000 ms on the timer thread.
        countdownTimer.schedule(new CountdownTask(this),0,1000);
    }

    /**
     * Looks up the URLs of the first tracking with this key and reports them together with macros;
     * if no entry matches, nothing is sent.
     */
    private void reportTrackingValues(int key) {
        String[] media_error = findTrackingValues(key);
        if (media_error != null) {
            AdTracker.reportUrls(media_error, macros);
        }
    }

    /**
     * Returns the value array of the first entry whose key matches, so for duplicate keys the
     * later entries are ignored; returns null for a null or empty list or when no key matches.
     */
    private String[] findTrackingValues(int key) {

        if (trackingList != null && trackingList.size() > 0) {
            for (Tracking tracking : trackingList) {
                if (tracking.getTracking_key() == key) {
                    return tracking.getTracking_value();
                }
            }
        }
        return null;
    }

    /**
     * Same first-match search as findTrackingValues, but sends each URL on its own through
     * AdTracker.reportUrl without macros.
     */
    private void reportTracking(int key) {
        Tracking _tracking = null;
        if (trackingList != null && trackingList.size() > 0) {
            for (Tracking tracking : trackingList) {
                if (tracking.getTracking_key() == key) {
                    _tracking = tracking;
                    break;
                }
            }
        }

        if (_tracking != null) {
            String[] tracking_value = _tracking.getTracking_value();
            if (tracking_value.length > 0) {
                for (String s : tracking_value) {
                    AdTracker.reportUrl(s);
                }
            }
        }
    }

    /**
     * Turns the count label into a close control, pauses the video and stops the countdown timer.
     */
    public void onCountFinished() {
        Log.d(TAG, "countDestroy: TIME_COUNT_FINISH");
        countTextView.setOnClickListener(new CloseClickListener(this));
        pausePlayback();
        if (countdownTimer != null) {
            // cancel ends the timer thread, purge drops its cancelled tasks, and null makes a
            // repeated call skip this block.
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }

        if(countTextView != null){
            countTextView.setText("关闭");
        }
    }

    public static String getDownloadUrl(RewardADActivity activity) {
        return activity.dUrl;
    }

    public static void exposeAd(RewardADActivity activity) {
        activity.notifyAdExposed();
    }

    /**
     * Each setter below stores the value and returns it, so a caller can assign and use the value
     * in one expression.
     */
    public static boolean setStarted(RewardADActivity activity, boolean started) {
        activity.isStarted = started;
        return started;
    }

    public static TextView getCountTextView(RewardADActivity activity) {
        return activity.countTextView;
    }

    public static long getFetchDelay(RewardADActivity activity) {
        return activity.fetchDelay;
    }

    public static void reportTrackingEvent(RewardADActivity activity, int key) {
        activity.reportTrackingValues(key);
    }

    public static boolean setMuted(RewardADActivity activity, boolean muted) {
        activity.isMuted = muted;
        return muted;
    }

    public static int getCountdownMillis(RewardADActivity activity) {
        return activity.countdownMillis;
    }

    public static int setVideoState(RewardADActivity activity, int state) {
        activity.videoState = state;
        return state;
    }

    public static boolean setCountdownDone(RewardADActivity activity, boolean done) {
        activity.isCountdownDone = done;
        return done;
    }

    public static boolean isCountdownDone(RewardADActivity activity) {
        return activity.isCountdownDone;
    }

    public static boolean setReady(RewardADActivity activity, boolean ready) {
        activity.isReady = ready;
        return ready;
    }

    public static boolean isMuted(RewardADActivity activity) {
        return activity.isMuted;
    }

    public static boolean setDismissed(RewardADActivity activity, boolean dismissed) {
        activity.isDismissed = dismissed;
        return dismissed;
    }

    public static int setCountdownMillis(RewardADActivity activity, int millis) {
        activity.countdownMillis = millis;
        return millis;
    }

    public static long setFetchDelay(RewardADActivity activity, long fetchDelay) {
        activity.fetchDelay = fetchDelay;
        return fetchDelay;
    }

    public static TrackingReporter getMacros(RewardADActivity activity) {
        return activity.macros;
    }

    /**
     * The context is the one the label's views are created with; rootLayout must already exist.
     */
    public static void startCountdown(RewardADActivity activity, Context context) {
        activity.initCountdown(context);
    }

    public static boolean setFinished(RewardADActivity activity, boolean isFinished) {
        activity.isFinished = isFinished;
        return isFinished;
    }

    public static boolean isStarted(RewardADActivity activity) {
        return activity.isStarted;
    }

    public static String getClickUrl(RewardADActivity activity) {
        return activity.cUrls;
    }

    public static boolean isReady(RewardADActivity activity) {
        return activity.isReady;
    }

    public static List getTrackingList(RewardADActivity activity) {
        return activity.trackingList;
    }

    public static MediaPlayer getMediaPlayer(RewardADActivity activity) {
        return activity.mediaPlayer;
    }

    public static int getVideoState(RewardADActivity activity) {
        return activity.videoState;
    }

    public static boolean setClicked(RewardADActivity activity, boolean clicked) {
        activity.isClicked = clicked;
        return clicked;
    }

    /**
     * Returns the same dUrl field as getDownloadUrl.
     */
    public static String getDeepLink(RewardADActivity activity) {
        return activity.dUrl;
    }

    public static int getPlaybackPosition(RewardADActivity activity) {
        return activity.playbackPosition;
    }

    public static int savePlaybackPosition(RewardADActivity activity, int position) {
        activity.playbackPosition = position;
        return position;
    }

}
