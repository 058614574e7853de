/*
 * Banner view that requests bids for pid and works through them one at a time: solveAD takes the
 * next BidItem from bid_list, and initAD either hands it to the GDT, Baidu or bytedance SDK or
 * posts it for self-rendering by initViews. Any bid that can't be shown calls solveAD again, so
 * failures fall through the list until it is empty and onNoAD(1000) is reported. A Timer can
 * refresh the banner, and exposure and click URLs go through AdTracker with one shared
 * TrackingReporter.
 */
package com.bs.ads;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.btmx.e.BidDetail;
import com.bs.btmx.e.BidItem;
import com.bs.btmx.e.TrackingReporter;
import com.bs.btmx.listener.AbstractBannerADListener;
import com.bs.btmx.listener.BannerADListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;

import java.util.List;
import java.util.Random;
import java.util.Timer;

public class UnifiedBannerView extends AdView {

    public static final String TAG = "UnifiedBannerView";
    /**
     * May be null; each callback in this class checks it first.
     */
    public BannerADListener adListener;
    /**
     * Source code read from the bid detail: 101 GDT, 103 bytedance, 104 Baidu, 102 ignored,
     * anything else self-rendered.
     */
    public int type;
    public com.qq.e.ads.banner2.UnifiedBannerView bv;
    public Activity act;
    public String pid;
    public String secret;
    public BidDetail bidExt;
    public List<BidItem> bid_list;
    public TrackingReporter mc;
    public Timer timer;
    public Handler mhandler;
    public String dUrl;
    public String appID;
    public String posID;
    public String[] cmurl;
    public String curl;
    public int max_height;
    public int max_width;
    /**
     * Refresh bounds in seconds; setRefresh rejects values below the current minRefreshTime, so
     * the lower bound can only rise from 60.
     */
    public int minRefreshTime = 60;
    public int maxRefreshTime = 120;
    public boolean showClose = false;
    /**
     * onADReceiv is reported only for the first self-rendered bid.
     */
    public boolean first_load = true;
    public final static int STYLE_WITHOUT_TEXT = 1;
    public final static int STYLE_WITH_TEXT = 2;
    /**
     * STYLE_WITHOUT_TEXT selects the first switch in initViews; any other value takes the second.
     */
    public int style;
    public TTAdNative mTTAdNative;
    public FrameLayout view;
    public int img_width;
    public int img_height;
    public PendingIntent mPendingIntent;
    public boolean mHasShowDownloadActive = false;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so construction needs a thread
     * that has one, normally the UI thread.
     */
    public UnifiedBannerView(Activity activity, String pid, int style, int maxW, int maxH, boolean show) {
        super(activity);
        this.act = activity;
        this.style = style;
        this.pid = pid;
        this.max_width = maxW;
        this.max_height = maxH;
        this.showClose = show;
        this.mc = new TrackingReporter();
        this.mhandler = new Handler();
    }

    private void init() {
        // secret is sent as currently set, so setSecret must come before loadAD to take effect.
        AdTracker.loadAd(act, pid, new BannerLoadListener(this), 0,secret);
    }

    /**
     * A GDT banner from any earlier bid is released and the inflated view is dropped. The refresh
     * timer is stopped too.
     */
    public void destroy() {
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
        view = null;
        this.destroyTimer();
    }

    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String s) {
        this.secret = s;
    }

    public void loadAD() {
        if (BaseAD.hasPermission(act))
            this.init();
        // 判断广告权限
        else {
            if (adListener != null) {
                adListener.onADLoadFail(2005);
            }
            Log.e(TAG, "loadAD: BANNER_VIEW_LOAD_AD permission error");
        }
    }

    public void setAdListener(AbstractBannerADListener listener) {
        this.adListener = listener;
    }

    public void setRefresh(int i, int j) {
        //刷新时间 单位：秒
        if (i < minRefreshTime || j < minRefreshTime || i > j) {
            Log.e(TAG, "setRefresh: ==>刷新时间参数设置错误!!!");
        } else {
            this.minRefreshTime = i;
            this.maxRefreshTime = j;
            // Any running timer is cancelled before the new one starts, first firing after a
            // random i..j seconds.
            this.destroyTimer();
            initTimer(getRandom(i, j) * 1000);
        }
    }

    private void initAD(BidItem bidItem) {
        img_width = bidItem.getImgWidth();
        img_height = bidItem.getImgHeight();
        bidExt = bidItem.getDetail();
        // A bid without its detail is passed over for the next one.
        if (bidExt == null) {
            this.solveAD();
            return;
        }
        dUrl = bidExt.getDownloadUrl();
        appID = bidExt.getAppId();
        posID = bidExt.getPosId();
        // A creative type of 0 stops here: no next bid and no callback.
        if (bidExt != null && bidExt.getCreativeType() != 0) {
            curl = bidExt.getClickUrls();
            cmurl = bidExt.getClickMonitorUrls();
            String tPkg = bidExt.getToken();
            bidExt.prepareSplash();
            String[] exposureUrls = bidExt.getExposureUrls();
            // Exposure URLs are reported as soon as a bid with a creative is taken, before any SDK
            // or view has shown it.
            if (exposureUrls.length > 0)
                AdTracker.reportUrls(exposureUrls, this.mc);
            type = bidExt.getType();
            switch (type) {
                //GDT 101
                case 101:
                    // Each SDK branch checks that the SDK class exists, then that its IDs are
                    // present; either failure moves to the next bid.
                    if (AdUtils.classExists("com.qq.e.ads.banner.BannerView")) {
                        if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(posID)) {
                            this.initBannerG(act, appID, posID);
                        } else {
                            this.solveAD();
                        }
                    } else {
                        Log.e(TAG, "initAD: without class com.qq.e.ads.banner.BannerView");
                        this.solveAD();
                    }
                    break;
                //百度 104
                case 104:
                    if (AdUtils.classExists("com.baidu.mobads.AdView")) {
                        if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(posID)) {
                            this.initBannerB(posID, appID);
                        } else {
                            this.solveAD();
                        }
                    } else {
                        Log.e(TAG, "initAD: without class com.baidu.mobads.AdView");
                        this.solveAD();
                    }
                    break;
                //头条 103
                case 103:
                    if (AdUtils.classExists("com.bytedance.sdk.openadsdk.TTBannerAd")) {
                        // bytedance also needs the token, which initBannerJ uses as the app name.
                        if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(posID) && !TextUtils.isEmpty(tPkg)) {
                            this.initBannerJ(appID, posID, tPkg);
                        } else {
                            this.solveAD();
                        }
                    } else {
                        Log.e(TAG, "initAD: without class com.bytedance.sdk.openadsdk.TTBannerAd");
                        this.solveAD();
                    }
                    break;
                // 102
                case 102:
                    break;
                //默认
                default:
                    // onADReceiv fires right away, without waiting for the posted work.
                    this.mhandler.post(new BannerPostRunnable(this));
                    if (adListener != null && first_load) {
                        first_load = false;
                        this.adListener.onADReceiv();
                    }
                    break;
            }
        }
    }

    /**
     * The first run comes after delay milliseconds, then repeats at a period drawn once from
     * [minRefreshTime, maxRefreshTime] seconds, e.g. 60..120 gives a fixed period somewhere in
     * that range until the timer is rebuilt. Tasks run on the Timer's own thread.
     */
    final void initTimer(int delay) {
        this.timer = new Timer();//实例化Timer类
        this.timer.schedule(new BannerRefreshTask(this), delay, getRandom(minRefreshTime, maxRefreshTime) * 1000);//定时刷新任务
    }

    /**
     * Nulling the field makes a second call a no-op.
     */
    final void destroyTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    /**
     * Builds the self-rendered banner from bidExt, which initAD must have set: clears old
     * children, inflates a layout chosen by style and creative type, fills images and text, wires
     * close, click and touch handlers, adds it and reports exposure.
     */
    final void initViews() {
        this.removeAllViews();
        view = null;
        //长宽比
        float w = (float) img_width / img_height;
        int templateId = bidExt.getCreativeType();
        String[] urls = bidExt.getAdUrls();
        String title = bidExt.getTitle();
        String desc = bidExt.getText();
        //没有图片
        if (urls == null || urls.length == 0) {
            this.solveAD();
            return;
        }
        LinearLayout linearLayout;
        if (style == STYLE_WITHOUT_TEXT) {
            // Types 1, 301, 930, 932, 201, 202, 915 and 916 use the full-image layout, 3 and 911
            // the left-image layout; any other leaves view null and the next bid is tried below.
            switch (templateId) {
                case 1:
                case 301:
                case 930:
                case 932:
                case 201:
                case 202:
                case 915:
                case 916: {
                    //整版图
                    view = (FrameLayout) LayoutInflater.from(act).inflate(ResourceUtils.getLayoutId(act, "ad_max_banner_view_full"), null);
                    linearLayout = view.findViewById(ResourceUtils.getViewId(act, "ll_banner_full"));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    this.solveImages(linearLayout, urls);
                    TextView tv = view.findViewById(ResourceUtils.getViewId(act, "tv_banner_full"));
                    // INVISIBLE keeps the caption's space in the layout.
                    tv.setVisibility(View.INVISIBLE);
                }
                break;
                case 3:
                case 911: {
                    // 左文字图
                    view = (FrameLayout) LayoutInflater.from(act).inflate(ResourceUtils.getLayoutId(act, "ad_max_banner_view_left_with_text"), null);
                    ImageView iv = view.findViewById(ResourceUtils.getViewId(act, "iv_banner_left"));
                    LinearLayout linearLayout2 = view.findViewById(ResourceUtils.getViewId(act, "ll_banner_text"));
                    TextView tv_title = view.findViewById(ResourceUtils.getViewId(act, "tv_title_banner_left"));
                    TextView tv_desc = view.findViewById(ResourceUtils.getViewId(act, "tv_text_banner_left"));
                    //动态设置Layout宽度
                    iv.setLayoutParams(new LinearLayout.LayoutParams((int) (w * max_height), max_height));
                    // Title and then description are shown; with no title the description takes
                    // the title view.
                    if (!TextUtils.isEmpty(title)) {
                        tv_title.setText(title);
                        tv_title.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(desc)) {
                            tv_desc.setText(desc);
                            tv_desc.setVisibility(View.VISIBLE);
                        }
                    } else if (!TextUtils.isEmpty(desc)) {
                        tv_title.setText(desc);
                        tv_title.setVisibility(View.VISIBLE);
                    }
                    // Only the first URL is used for the left image.
                    AdTracker.loadImage(urls[0], new BannerImageCallback(view, iv, max_height));
                }
                break;
            }
        } else {
            switch (templateId) {
                case 1:
                case 301:
                case 930:
                case 932:
                case 201:
                case 202:
                case 915:
                case 916: {
                    //整版图
                    view = (FrameLayout) LayoutInflater.from(act).inflate(ResourceUtils.getLayoutId(act, "ad_max_banner_view_full"), null);
                    linearLayout = view.findViewById(ResourceUtils.getViewId(act, "ll_banner_full"));
                    this.solveImages(linearLayout, urls);
                    TextView tv = view.findViewById(ResourceUtils.getViewId(act, "tv_banner_full"));
                    // The caption shows the title, or the description when the title is empty.
                    if (!TextUtils.isEmpty(title)) {
                        tv.setText(title);
                        tv.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(desc)) {
                        tv.setText(desc);
                        tv.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case 3:
                case 911: {
                    // 左文字图
                    view = (FrameLayout) LayoutInflater.from(act).inflate(ResourceUtils.getLayoutId(act, "ad_max_banner_view_left"), null);
                    ImageView iv = view.findViewById(ResourceUtils.getViewId(act, "iv_banner_left"));
                    LinearLayout linearLayout2 = view.findViewById(ResourceUtils.getViewId(act, "ll_banner_text"));
                    TextView tv_title = view.findViewById(ResourceUtils.getViewId(act, "tv_title_banner_left"));
                    TextView tv_desc = view.findViewById(ResourceUtils.getViewId(act, "tv_text_banner_left"));
                    //动态设置Layout宽度
                    iv.setLayoutParams(new LinearLayout.LayoutParams((int) (w * max_height), max_height));
                    // Only one line of text is shown here: the title if present, else the
                    // description.
                    if (!TextUtils.isEmpty(title)) {
                        tv_title.setText(title);
                        tv_title.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(desc)) {
                        tv_title.setText(desc);
                        tv_title.setVisibility(View.VISIBLE);
                    }
                    AdTracker.loadImage(urls[0], new BannerImageCallback(view, iv, max_height));
                }
                break;
            }
        }
        if (view == null) {
            this.solveAD();
            return;
        }
        // The close area is hidden, not removed, when showClose is false.
        RelativeLayout rl_close = view.findViewById(ResourceUtils.getViewId(act, "rl_close"));
        rl_close.setOnClickListener(new BannerCloseClickListener(this));
        if (!showClose) {
            rl_close.setVisibility(View.GONE);
        }
        this.view.setOnClickListener(new BannerViewClickListener(this));
        this.view.setOnTouchListener(new BannerViewTouchListener(this));
        this.addView(view);
        if (adListener != null) {
            // Sent on each successful call, as soon as the view is added.
            adListener.onADExposure();
        }
    }

    /**
     * Removes and tries the head of bid_list, reporting onNoAD(1000) only when it is empty; initAD
     * calls back here for each unusable bid, so the list shrinks by one per step.
     */
    final void solveAD() {
        if (bid_list.size() > 0) {
            BidItem bidItem = bid_list.remove(0);
            initAD(bidItem);
        } else {
            if (adListener != null) {
                adListener.onNoAD(1000);
            }
        }
    }

    /**
     * Sets the Baidu app ID, then creates an AdView for posID with BannerAdViewListener; this
     * method doesn't add it to the layout.
     */
    private void initBannerB(String posID, String appID) {
        com.baidu.mobads.AdView.setAppSid(act, appID);
        com.baidu.mobads.AdView mAdView = new com.baidu.mobads.AdView(act, posID);
        // 设置监听器
        mAdView.setListener(new BannerAdViewListener(this));
    }

    /**
     * The GDT banner is kept in bv so destroy can release it; GdtBannerLoadTask runs on the UI
     * thread.
     */
    private void initBannerG(Activity activity, String appID, String posID) {
        this.bv = new com.qq.e.ads.banner2.UnifiedBannerView(activity, appID, posID, new BannerAdListenerAdapter(this, activity));
        activity.runOnUiThread(new GdtBannerLoadTask(this));
    }

    /**
     * The SDK is initialised again on every bytedance bid, with this bid's app ID and token;
     * BannerAdWrapper shows the result or calls solveAD on error.
     */
    private void initBannerJ(String appID, String posID, String tPkg) {
        TTAdSdk.init(act, new TTAdConfig.Builder()
                .appId(appID)
                .useTextureView(false)
                .appName(tPkg)
                .debug(true)
                .directDownloadNetworkType(4, 5, 3)
                .supportMultiProcess(false)
                .build());
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(act);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posID)
                //是否支持 DeepLink
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build();
        mTTAdNative.loadBannerAd(adSlot, new BannerAdWrapper(this));
    }

    final void reportClick() {
        // A null or empty list sends nothing.
        if (this.cmurl != null && this.cmurl.length > 0) {
            AdTracker.reportUrls(this.cmurl, this.mc);
        }
    }

    /**
     * All image views share one weighted LayoutParams stretched with FIT_XY, so n images split the
     * row evenly, e.g. two URLs give two halves.
     */
    private void solveImages(LinearLayout linearLayout, String[] urls) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        for (String string : urls) {
            ImageView imageView = new ImageView(act);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            AdTracker.loadImageInto(string, imageView);
            linearLayout.addView(imageView);
        }
    }

    /**
     * Returns a value in [i, j] for 1 <= i <= j: nextInt(j) gives 0..j-1, the modulo folds it into
     * 0..j-i, and i is added, e.g. nextInt(120) % 61 + 60 lies in 60..120. Values are not evenly
     * spread.
     */
    final int getRandom(int i, int j) {
        return new Random().nextInt(j) % (j - i + 1) + i;
    }

    public void setPendingIntent(PendingIntent mPendingIntent) {
        this.mPendingIntent = mPendingIntent;
    }

    public void setShowClose(boolean close) {
        this.showClose = close;
    }

    final void bindDownloadListener(TTBannerAd ttBannerAd) {
        ttBannerAd.setDownloadListener(new BannerDownloadListener(this));
    }

}
