/*
 * Shows a splash ad by working through a list of bids in order until one can be displayed. loadAD
 * first reads a cached bid response from preferences; if its source is "local", solveAD starts on
 * those bids at once while requestAD fetches fresh bids in the background without failure
 * callbacks, otherwise only the network request runs. solveAD removes the head bid and passes it
 * to initAD, which stores its URLs and tracking table, reports exposure, then routes by type to a
 * third-party SDK loader, an image task or the built-in SplashView; every branch that cannot go on
 * calls solveAD again, and an empty list ends in onNoAD(1000). initSplahVideo plays a video from a
 * local copy, and countDestroy ends the ad by stopping the timers and releasing the player.
 */
package com.bs.ads;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.bs.btmx.e.BidGroup;
import com.bs.btmx.e.BidResponse;
import com.bs.btmx.e.Tracking;
import com.bs.btmx.e.TrackingReporter;
import com.bs.btmx.listener.AbstractMediaListener;
import com.bs.btmx.listener.AbstractSurfaceCallBack;
import com.bs.btmx.listener.SplashADListener;

import java.io.File;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class SplashAD extends BaseAD {

    /**
     * These status values also serve as tracking keys: reportStatus and getTrackingValue look for
     * the Tracking entry whose key equals the status, so 9, 10 and 11 must match the keys the
     * bid's tracking list uses.
     */
    public static final int STATUS_AD_REQUESTED = 9;//收到广告返回值
    public static final int STATUS_AD_LOAD_SUCCESS = 10;//能够成功读取到广告素材
    public static final int STATUS_AD_LOAD_FAIL = 11;//成功读取到广告但素材展示失败

    public Activity activity;
    public ViewGroup adContainer;//广告容器
    public String pid;//pid
    public SplashADListener adListener;//广告事件监听者
    public int fetchDelay;
    public boolean local = false;
    //滑块或倒计时view
    public View skipContainer;
    public SplashView splashView;

    public int position;
    public List<Tracking> tracking_value;

    //三方广告
    public com.qq.e.ads.splash.SplashAD spa;
    public SplashAd spaBd;
    public boolean ad_clicked = false; //广告是否被点击

    public PendingIntent mPendingIntent;

    public TextView tv_time_count_splash;
    public int count_time = 5 * 1000;
    public SplashView.TimeCountListener timeCountListener;

    /**
     * The shorter constructors pass null for skipContainer and 0 for fetchDelay, which the full
     * constructor raises to 3000.
     */
    public SplashAD(Activity activity, ViewGroup container, String posId, SplashADListener adListener) {
        this(activity, container, null, posId, adListener, 0);
    }

    public SplashAD(Activity activity, ViewGroup container, String posId, SplashADListener adListener, int fetchDelay) {
        this(activity, container, null, posId, adListener, fetchDelay);
    }

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String posId, SplashADListener adListener) {
        this(activity, container, skipContainer, posId, adListener, 0);
    }

    public SplashAD(Activity activity, ViewGroup container, View skipContainer,
                    String posId, SplashADListener adListener, int fetchDelay) {
        this.activity = activity;
        this.adContainer = container;
        this.pid = posId;
        // fetchDelay has a floor of 3000: 0 or 2500 become 3000, while 5000 stays 5000.
        this.fetchDelay = fetchDelay > 3000 ? fetchDelay : 3000;
        this.adListener = adListener;
        this.skipContainer = skipContainer;
        this.macros = new TrackingReporter();
        adVideoContainer = new RelativeLayout(activity);
        adVideoContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading is posted to the container's UI message queue instead of running inside the
        // constructor, so it starts after construction has finished.
        container.post(new SplashLoadTask(this, activity, adListener));
    }


    private int getSplashADStyle(Activity activity, ViewGroup adContainer) {
        int screenHeight = AdUtils.getScreenHeight(activity);
        // Example: a 1800 px container on a 1920 px screen gives 0.9375, so style 1; a 1500 px
        // container gives about 0.78, so style 2. A container not yet laid out has height 0 and
        // also gets style 2.
        return adContainer.getHeight() / (float) screenHeight > 0.90 ? 1 : 2; // 容器高度接近屏幕高度时为1，否则为2
    }

    /**
     * Only the first Tracking entry with a matching key is used. Its URLs are sent one by one with
     * reportUrl, without the macros that reportUrls gets in reportVideoState and reportClick.
     */
    private void reportStatus(int status) {
        Tracking error_operate = null;
        if (tracking_value != null && tracking_value.size() > 0) {
            for (Tracking tracking : tracking_value) {
                if (tracking.getTracking_key() == status) {
                    error_operate = tracking;
                    break;
                }
            }
        }
        if (error_operate != null) {
            String[] error_value = error_operate.getTracking_value();
            if (error_value.length > 0) {
                for (String value_url : error_value) {
                    AdTracker.reportUrl(value_url);
                }
            }
        }
    }

    /**
     * Returns the URL array of the first entry whose key matches, or null when the list is null,
     * empty or has no match; reportVideoState then reports nothing.
     */
    private String[] getTrackingValue(int status) {
        if (tracking_value != null && tracking_value.size() > 0) {
            for (Tracking tracking : tracking_value) {
                if (tracking.getTracking_key() == status) {
                    return tracking.getTracking_value();
                }
            }
        }
        return null;
    }

    /**
     * The listener is notified before the load-success status (10) is reported.
     */
    final void onPresent(boolean presented) {
        if (adListener != null) {
            adListener.onADPresent(presented);
        }
        reportStatus(STATUS_AD_LOAD_SUCCESS);
    }

    final void reportClick() {
        if (cmUrls != null && cmUrls.length > 0) {
            AdTracker.reportUrls(cmUrls, macros);
        }
    }

    final void reportVideoState(int status) {
        String[] trackingValue = getTrackingValue(status);
        if (trackingValue != null) {
            AdTracker.reportUrls(trackingValue, macros);
        }
    }

    private void hideSkipContainer() {
        if (activity != null) {
            // The skip view is hidden through a task run on the UI thread, because initAD can run
            // off that thread.
            activity.runOnUiThread(new HideSkipTask(this));
        }
    }

    final void initViews() {
        // The style must be worked out from the container's current height, so this has to run
        // after the container has its size.
        splashView = new SplashView(activity, getSplashADStyle(activity, adContainer), skipContainer);
        splashView.setOnClickListener(new SplashViewClickListener(this));
        splashView.setOnTouchListener(new SplashViewTouchListener(this));
        splashView.setTimeCountListener(new SplashCountListener(this));
    }

    /**
     * Processes one bid. Every path either hands the ad to a loader or display task and returns,
     * or calls solveAD so the next bid in bid_list is tried.
     */
    private void initAD(com.bs.btmx.e.BidItem bid_item) {
        com.bs.btmx.e.BidDetail bid_data = bid_item.getDetail();
        if (bid_data != null) {
            // A cached ("local") bid whose policy is "no" is dropped before any of its fields are
            // stored or its exposure is reported.
            if (local && !TextUtils.isEmpty(bid_data.getPolicy())) {//本地缓存广告的policy为no时跳过
                if (bid_data.getPolicy().equals("no")) {
                    solveAD();
                    return;
                }
            }
            cUrls = bid_data.getClickUrls();
            cmUrls = bid_data.getClickMonitorUrls();
            aUrls = bid_data.getAdUrls();
            dUrl = bid_data.getDownloadUrl();
            type = bid_data.getType();
            appID = bid_data.getAppId();
            posID = bid_data.getPosId();
            String[] exposure_urls = bid_data.getExposureUrls();
            tracking_value = bid_data.getTrackings();
            // Exposure URLs are reported here, before the type checks, so a bid that later falls
            // through to the next one has still been reported as exposed.
            onExposured(exposure_urls);
            bid = bid_item;
            // Each third-party branch first checks that the SDK class is on the classpath, so a
            // build without that SDK moves on to the next bid instead of failing.
            if (type == 101) {//广点通
                if (!AdUtils.classExists("com.qq.e.ads.splash.SplashAD")) {
                    Log.e(TAG, "without class com.qq.e.ads.splash.SplashAD");
                    solveAD();
                    return;
                }
                bid_data.getToken();
                bid_data.prepareSplash();
                if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(posID)) {
                    initSplashG(bid_data, appID, posID);
                    return;
                }
            } else if (type == 104) {//百度
                if (!AdUtils.classExists("com.baidu.mobads.SplashAd")) {
                    Log.e(TAG, "without class com.baidu.mobads.SplashAd");
                    solveAD();
                    return;
                }
                if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(posID)) {
                    initSplashB(posID, appID);
                    return;
                }

            } else if (type == 103) {//今日头条
                // For type 103 the skip view is hidden before the class check, so it stays hidden
                // even if this bid is then skipped.
                hideSkipContainer();
                if (!AdUtils.classExists("com.bytedance.sdk.openadsdk.TTSplashAd")) {
                    Log.e(TAG, "without class com.bytedance.sdk.openadsdk.TTSplashAd");
                    solveAD();
                    return;
                }
                String token = bid_data.getToken();
                if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(posID) && !TextUtils.isEmpty(token)) {
                    initSplashJ(appID, posID, token);
                    return;
                }
            } else if (type == 5) {
                if (aUrls != null && aUrls.length > 0) {
                    String url = aUrls[0];
                    activity.runOnUiThread(new ImageShowTask(this, url));
                    return;
                }
            } else {
                //其他类型使用自有开屏视图展示
                initSplashView(bid_data);
                return;
            }
        }
        // This is reached when the bid has no detail, when the required ids or token are empty,
        // or when a type 5 bid has no ad URLs.
        solveAD();
    }

    private void initSplashB(String posid, String appid) {
        // Status 9 is reported before the SDK load starts, so it records that the request was
        // made, not that it succeeded.
        reportStatus(STATUS_AD_REQUESTED);
        com.baidu.mobads.AdView.setAppSid(activity, appid);
        activity.runOnUiThread(new BaiduLoadTask(this, posid));
    }

    private void initSplashG(com.bs.btmx.e.BidDetail bid, String appid, String posid) {
        reportStatus(STATUS_AD_REQUESTED);

        activity.runOnUiThread(new QqLoadTask(this, appid, posid));
    }

    private void initSplashJ(String appid, String posid, String token) {
        reportStatus(STATUS_AD_REQUESTED);
        activity.runOnUiThread(new SplashAdLoadTask(this, appid, token, posid));
    }

    private void initSplashView(com.bs.btmx.e.BidDetail bid_data) {
        // All three must hold: ad URLs present and non-empty and a click URL present; otherwise
        // status 11 is reported and the next bid is tried.
        if (bid_data.getAdUrls() != null && bid_data.getAdUrls().length != 0 && cUrls != null) {//cUrls可能为null，先判null
            activity.runOnUiThread(new SplashShowTask(this));
        } else {
            solveNoAD();
        }
    }

    /**
     * Reports a failed display (status 11) and then falls through to the next bid.
     */
    final void solveNoAD() {
        reportStatus(STATUS_AD_LOAD_FAIL);
        solveAD();
    }

    /**
     * Bids are tried in list order and each one is removed as it is taken, so none is tried twice.
     * initAD can call back here, which repeats until a bid is shown or the list is empty.
     */
    final void solveAD() {
        if (bid_list.size() > 0) {
            com.bs.btmx.e.BidItem bid = bid_list.remove(0);
            initAD(bid);
        } else {
            if (adListener != null) {
                adListener.onNoAD(1000);
            }
        }
    }

    private void initCountViewDefault(Context context) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The count view is placed 200 px from the right edge by its left margin: on a 1080 px
        // wide screen the margin is 880.
        layoutParams.leftMargin = width - 200;
        layoutParams.topMargin = 20;
        tv_time_count_splash = new TextView(context);
        tv_time_count_splash.setPadding(AdUtils.dpToPx(context, 5.0F), AdUtils.dpToPx(context, 5.0F), AdUtils.dpToPx(context, 5.0F), AdUtils.dpToPx(context, 5.0F));
        tv_time_count_splash.setLayoutParams(layoutParams);
        tv_time_count_splash.setGravity(Gravity.CENTER);
        tv_time_count_splash.setTextColor(Color.WHITE);
        tv_time_count_splash.setBackgroundResource(ResourceUtils.getDrawableId(context, "ad_max_count_corner_bg_white"));
        tv_time_count_splash.setEllipsize(TextUtils.TruncateAt.END);
        // The count view starts hidden. SplashTextTimer runs every 1000 ms from the start, and
        // timer must already exist, which initTimeCount ensures.
        tv_time_count_splash.setVisibility(View.GONE);
        tv_time_count_splash.setOnClickListener(new SplashCloseClickListener(this));
        adVideoContainer.addView(tv_time_count_splash);
        timer.schedule(new SplashTextTimer(this), 0, 1000);
    }

    public void setPendingIntent(PendingIntent mPendingIntent) {
        this.mPendingIntent = mPendingIntent;
    }

    /**
     * 广告是否ready
     */
    public boolean isReady;

    public TrackingReporter macros;//宏替换

    /**
     * 进行广告请求
     */
    private void requestAD(boolean notifyFail) {
        if (hasPermission(activity)) {
            AdTracker.loadAd(activity, pid, new AdRequestCallback(this, notifyFail), fetchDelay, secret);
        } else {// 权限不足
            if (adListener != null && notifyFail) {
                adListener.onADLoadFail(2005);
            }
            Log.e(TAG, "权限不足！");
        }
    }

    public SurfaceView sv;
    public SurfaceHolder sh;

    public AbstractSurfaceCallBack ac;
    public MediaPlayer mp;
    public boolean prepared;
    public int stopPosition;
    public AbstractMediaListener ml;
    public Timer mediaplayer_time;


    public Timer timer;

    public void showAD(SplashADListener listener) {
        // The listener parameter is not passed on. The ad is shown through splashView with the
        // current bid, so initViews and initAD must have run first.
        splashView.loadSplashAd(bid, adContainer, new SplashPrepareAdapter(this), fetchDelay);
    }

    public boolean three_quarter_report;  //记录是否上报3/4
    public boolean quarter_report;
    public boolean middle_report;//中点

    /**
     * The player is stopped while it is playing, then released and dropped in any state.
     */
    private void releaseMediaPlayer() {
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            mp.stop();
        }
        if (mp != null) {
            mp.release();
            mp = null;
        }
        // The 50 ms progress timer is cancelled here but the field keeps the cancelled instance.
        if (mediaplayer_time != null) {
            mediaplayer_time.purge();
            mediaplayer_time.cancel();
        }
    }

    public com.bs.btmx.e.BidItem bid;

    public RelativeLayout adVideoContainer;

    /**
     * Read once when the class loads; downloaded videos are stored under this directory.
     */
    public static String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public long duration;

    /**
     * 视频已在本地时进行播放，否则先下载视频
     *
     * @param video_url 视频地址
     */
    final void initSplahVideo(String video_url) {
        //视频本地化,重定向视频地址到本地
        if (!TextUtils.isEmpty(video_url)) {
            // The name keeps its leading slash, so "a/b/clip.mp4" gives "/clip.mp4" and the path
            // becomes SAVE_PATH + "//clip.mp4". The download thread writes to the same path, so
            // the check and the download agree.
            String video_name = video_url.substring(video_url.lastIndexOf("/"));
            Log.d(TAG, "initSplahVideo: fileName=" + video_name);
            if (!TextUtils.isEmpty(video_name)) {
                final String path_video = SAVE_PATH + "/" + video_name;
                File file = new File(path_video);
                Log.d(TAG, "video info " + file.getAbsolutePath());
                // When the file is missing, the download starts on a new thread and the ad is
                // dismissed at once. This call plays nothing; only a later call that finds the
                // file can play the video.
                if (!file.exists()) {
                    // 下载视频
                    Thread t = new Thread(new FileCacheTask(this, video_url, path_video));
                    t.start();
                    if (adListener != null) {
                        adListener.onADDismissed();
                    }
                    return;
                } else {
                    video_url = path_video;
                }
            }
        }
        try {
            sv = new SurfaceView(activity);
            sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sv.setOnClickListener(new VideoClickListener(this));
            sh = sv.getHolder();
            // The surface callback is given the local path or the original URL, and the
            // MediaPlayer is created after it. Any failure while building the views is printed and
            // not passed on.
            ac = new SplashSurfaceCallback(this, video_url);
            sh.addCallback(ac);
            mp = new MediaPlayer();
            ml = new MediaEventListener(this);

            //精准投放视频本地显示时，到达点上报
            mediaplayer_time = new Timer();
            // The progress task runs every 50 ms from the start, before the player is prepared,
            // until releaseMediaPlayer cancels it.
            mediaplayer_time.schedule(new VideoProgressTask(this), 0, 50);
            mp.setOnCompletionListener(ml);
            mp.setOnInfoListener(ml);
            mp.setOnErrorListener(ml);
            mp.setOnSeekCompleteListener(ml);
            mp.setOnPreparedListener(ml);
            mp.setOnVideoSizeChangedListener(ml);
            adVideoContainer.addView(sv);
            adContainer.addView(adVideoContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void initTimeCount(Context context) {
        // The timer has to be created before either branch, because both schedule tasks on it at
        // once.
        timer = new Timer();//开始倒计时
        if (skipContainer == null) {
            initCountViewDefault(context);
        } else {
            initUserSkip(context);
        }
    }

    private void initUserSkip(Context context) {
        // The listener is kept in a field so countDestroy can call onTimeCountFinish when the
        // countdown ends.
        timeCountListener = new SplashCountListener(this);
        skipContainer.setOnClickListener(new SplashClickListener(this));
        this.timer.schedule(new SplashCountdownTimer(this), 0, 1000);
    }

    /**
     * The listener is told about the dismissal before the player and timer are torn down. Because
     * the timer is set to null, a second call skips that step.
     */
    public void countDestroy() {
        Log.d(TAG, "countDestroy: TIME_COUNT_FINISH");
        if (adListener != null) {
            adListener.onADDismissed();
        }
        releaseMediaPlayer();//释放player
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (tv_time_count_splash != null) {
            tv_time_count_splash.setVisibility(View.GONE);
        }

        // timeCountListener is set by initUserSkip, so with the default count view this call is
        // skipped unless something else sets the field.
        if (timeCountListener != null) {
            timeCountListener.onTimeCountFinish();
        }

    }

    /**
     * 上报广告展现情况
     */
    private void onExposured(String[] urls) {
        // Exposure URLs are reported together with the macros, unlike status URLs in reportStatus.
        if (urls.length > 0) {
            AdTracker.reportUrls(urls, macros);
        }

    }

    public int type;
    public String cUrls;
    public String[] cmUrls;
    public String[] aUrls;
    public String dUrl;
    public String appID;
    public String posID;

    public List<com.bs.btmx.e.BidItem> bid_list;

    final void loadAD() {
        try {
            Prefs p = Prefs.getInstance(activity);
            // The cached response is stored as JSON text under "bid_res"; an empty string means
            // nothing is cached and only the network request runs.
            String bid_res_ = p.getString("bid_res", "");
            BidResponse bid_response = null;
            if (!TextUtils.isEmpty(bid_res_)) {
                JSONObject bid_json = new JSONObject(bid_res_);
                bid_response = BidResponse.parse(bid_json);
            }
            BidGroup temp_bid = null;
            String source = null;
            if (bid_response != null && bid_response.getBids().size() > 0) {
                temp_bid = bid_response.getBids().get(0);
                source = bid_response.getSource();
            }
            // Only the first bid group of a response whose source is "local" is used. Its bids are
            // shown right away, and requestAD(false) then refreshes in the background, so a failed
            // request does not report a load failure while a cached ad may already be showing.
            if (temp_bid != null && !TextUtils.isEmpty(source) && source.equals("local")) {
                local = true;
                bid_list = temp_bid.getBidList();
                solveAD();
                requestAD(false);
            } else {
                requestAD(true);
            }
        } catch (Exception e) {
            if (adListener != null) {
                adListener.onNoAD(1000);
            }
        }
    }
}
