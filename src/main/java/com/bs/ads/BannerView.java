/*
 * Shows a banner ad inside this view by walking a list of bids until one can be shown. loadAD
 * checks permissions and asks AdTracker for bids; solveAD takes the head of bid_list and hands it
 * to initAD. initAD reports the exposure URLs and then starts a UnifiedBannerView, TTAdNative
 * express or com.baidu.mobads.AdView banner, or, for other types, posts a BannerInitTask to the
 * handler, while initViews inflates a self-rendered layout from the bid's images and texts. Any
 * bid that cannot be shown calls solveAD again, so the list is consumed front to back until one
 * works or onNoAD fires. The refresh Timer and the listener classes all receive this view and
 * share its fields.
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
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTADManager;

import java.util.List;
import java.util.Random;
import java.util.Timer;

public class BannerView extends AdView {

    public static final int STYLE_WITHOUT_TEXT = 1;
    public static final int STYLE_WITH_TEXT = 2;

    public static final String TAG = "BannerView";
    public TTAdNative mTTAdNative;
    public FrameLayout view;
    public UnifiedBannerView bv;
    public Handler mhandler;
    /**
     * Refresh bounds in seconds; minRefreshTime is also the floor that setRefresh enforces, so
     * through that setter it can only stay the same or grow.
     */
    public int minRefreshTime = 60;
    public int maxRefreshTime = 120;
    public BannerADListener adListener;
    public PendingIntent mPendingIntent;
    public int style;
    public int type;
    public int max_width, max_height, img_width, img_height;
    public Timer timer;
    /**
     * first_load makes onADReceiv fire only once, for the first bid taken by the default branch of
     * initAD; showClose is read only when initViews builds a view.
     */
    public boolean showClose = false, first_load = true;
    public boolean mHasShowDownloadActive = false;

    public TrackingReporter trackingReporter;
    public BidDetail bidExt;
    /**
     * Bids not yet tried; solveAD removes them from the front, so this must be non-null before
     * solveAD runs.
     */
    public List<BidItem> bid_list;

    public String[] cmurl;
    public String dUrl;
    public String appID;
    public String posID;
    public String curl;
    public String pid;
    public Activity act;

    /**
     * Passed to AdTracker.loadAd, so it has to be set before loadAD.
     */
    public String secret;

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }


    public BannerView(Activity context, String posId, int style, int width, int height, boolean showClose) {
        super(context);

        this.act = context;
        this.style = style;
        this.pid = posId;
        this.max_width = width;
        this.max_height = height;
        this.showClose = showClose;

        trackingReporter = new TrackingReporter();
        mhandler = new Handler();

    }


    private void init() {

            // Results come back through BannerBidCallback, which holds a reference to this view;
            // the secret is passed along unchanged.
            AdTracker.loadAd(act, pid, new BannerBidCallback(this), 0L, secret);

    }

    private void initAD(BidItem bid_info) {

        // The image size is stored for initViews, which scales the left-hand image by img_width /
        // img_height.
        img_width = bid_info.getImgWidth();
        img_height = bid_info.getImgHeight();

        bidExt = bid_info.getDetail();
        // A bid without its detail is passed over for the next one.
        if (bidExt == null) {
            solveAD();
            return;
        }
        dUrl = bidExt.getDownloadUrl();

        appID = bidExt.getAppId();
        posID = bidExt.getPosId();


        // A detail with creative type 0 ends handling here without moving to the next bid, and
        // this method fires no listener callback for it.
        if (bidExt == null || bidExt.getCreativeType() == 0) {
            return;
        }

        curl = bidExt.getClickUrls();
        cmurl = bidExt.getClickMonitorUrls();
        String appName = bidExt.getToken();
        bidExt.getLabel();
        String[] tracker = bidExt.getExposureUrls();

        // Exposure URLs are reported as soon as a bid is taken, before any SDK loads or any view
        // is built.
        if (tracker.length > 0) {
            AdTracker.reportUrls(tracker, trackingReporter);
        }


        type = bidExt.getType();


        // type picks the renderer: 101 goes to UnifiedBannerView, 103 to TTAdNative, 104 to
        // com.baidu.mobads.AdView, 102 does nothing, and any other value takes the posted
        // BannerInitTask path.
        switch (type) {
            case 101:

                // When AdUtils.classExists reports the class absent, the error is logged and the
                // next bid is tried.
                if (!AdUtils.classExists("com.qq.e.ads.banner.BannerView")) {
                    Log.e(TAG, "initAD: without class com.qq.e.ads.banner.BannerView");
                    solveAD();
                    return;
                }

                if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(posID)) {
                    solveAD();
                } else {
                    initBannerG(act, appID, posID);
                }

                break;

            case 102:
                break;

            case 103:
                //穿山甲
                if (!AdUtils.classExists("com.bytedance.sdk.openadsdk.TTBannerAd")) {
                    Log.e(TAG, "initAD: without class com.bytedance.sdk.openadsdk.TTBannerAd");
                    solveAD();
                    return;
                }

                // This path also needs appName, taken from the detail's token, for TTAdConfig.
                if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(posID) || TextUtils.isEmpty(appName)) {
                    solveAD();
                } else {
                    initBannerJ(appID, posID, appName);
                }

                break;

            case 104:
                //百度

                if (!AdUtils.classExists("com.baidu.mobads.AdView")) {
                    Log.e(TAG, "initAD: without class com.baidu.mobads.AdView");
                    solveAD();
                    return;
                }

                if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(posID)) {
                    solveAD();
                } else {
                    initBannerB(posID, appID);
                }
                break;

            default:
                // mhandler was created on the constructor's thread, so the task runs on that
                // thread's looper; onADReceiv is raised only for the first such load.
                mhandler.post(new BannerInitTask(BannerView.this));
                if (adListener != null && first_load) {
                    first_load = false;
                    adListener.onADReceiv();
                }

                return;

        }

    }

    private void initBannerB(String bannerID, String appid) {

        // The app id is set statically before the ad view is created, and BannerBaiduListener
        // receives this view.
        com.baidu.mobads.AdView.setAppSid(act, appid);

        com.baidu.mobads.AdView adView = new com.baidu.mobads.AdView(act, bannerID);

        adView.setListener(new BannerBaiduListener(this));

    }

    private void initBannerG(Activity context, String appID, String posID) {


        // The manager is initialised with appID before the UnifiedBannerView is built; bv is kept
        // so destroy can release it, and AdUiRunnable runs on the UI thread through runOnUiThread.
        GDTADManager.getInstance().initWith(context, appID);

        bv = new UnifiedBannerView(context, posID, new UnifiedBannerListener(this, context));
        context.runOnUiThread(new AdUiRunnable(this));

    }

    private void initBannerJ(String appID, String posID, String appName) {


        // TTAdSdk.init has to run before getAdManager().createAdNative; the config carries the
        // bid's appID and appName.
        TTAdSdk.init(act,
                new TTAdConfig.Builder()
                        .appId(appID)
                        .useTextureView(false)
                        .appName(appName)
                        .debug(true)
                        .directDownloadNetworkType(4, 5, 3)
                        .supportMultiProcess(false)
                        .build());

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(act);

        // The accepted express size uses max_width converted from pixels by AdUtils.pxToDp and a
        // fixed height of 150; one ad is requested and TTBannerListener receives the result.
        AdSlot pAdSlot = new AdSlot.Builder()
                .setCodeId(posID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(
                        AdUtils.pxToDp(act, max_width),
                        150F)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadBannerExpressAd(pAdSlot,
                new TTBannerListener(this));

    }


    /**
     * Creates a new Timer whose RefreshTimerTask first runs after time milliseconds and then
     * repeats at a period of getRandom(minRefreshTime, maxRefreshTime) seconds, drawn once per
     * timer (with defaults, e.g. 87000 ms). An older timer is not cancelled here, so callers call
     * destroyTimer first, as setRefresh does. Timer tasks run on the Timer's own thread, not the
     * UI thread.
     */
    final void initTimer(int time) {


        timer = new Timer();

        timer.schedule(new RefreshTimerTask(this), time, getRandom(minRefreshTime, maxRefreshTime) * 1000);


    }


    // Builds the self-rendered banner from the bid's images and texts.
    final void initViews() {


        // Old children are removed and view is cleared, so a refresh replaces the banner and a
        // failed build leaves view null for the check below.
        removeAllViews();
        view = null;


        // Image aspect ratio: 640 x 320 gives 2.0, and with max_height 100 the left image becomes
        // 200 x 100. Float division means an img_height of 0 yields Infinity or NaN rather than an
        // exception.
        float scale = img_width * 1.0f / img_height;
        int mediaType = bidExt.getCreativeType();

        String[] ImageUrl = bidExt.getAdUrls();
        String title = bidExt.getTitle();
        String text = bidExt.getText();

        // A bid with no image URLs is skipped in favour of the next bid.
        if (ImageUrl == null || ImageUrl.length == 0) {

            solveAD();
            return;

        }


        // Without text, full-width creatives keep the caption INVISIBLE, so it still takes layout
        // space; left-image creatives use the with-text layout and fill its title and text views.
        if (style == STYLE_WITHOUT_TEXT) {

            switch (mediaType) {
                case 1:
                case 301:
                case 930:
                case 932:
                case 201:
                case 202:
                case 915:
                case 916:

                    view = (FrameLayout) LayoutInflater.from(act).inflate(ResourceUtils.getLayoutId(act, "ad_max_banner_view_full"), null);

                    LinearLayout linearLayout = view.findViewById(ResourceUtils.getViewId(act, "ll_banner_full"));
                    LinearLayout.LayoutParams params_full = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    solveImages(linearLayout, ImageUrl);

                    TextView textView = view.findViewById(ResourceUtils.getViewId(act, "tv_banner_full"));
                    textView.setVisibility(View.INVISIBLE);


                    break;

                case 3:
                case 911:

                    view = (FrameLayout) LayoutInflater.from(act).inflate(ResourceUtils.getLayoutId(act, "ad_max_banner_view_left_with_text"), null);

                    ImageView imageView = view.findViewById(ResourceUtils.getViewId(act, "iv_banner_left"));
                    LinearLayout ll_title = view.findViewById(ResourceUtils.getViewId(act, "ll_banner_text"));
                    TextView tv_title = view.findViewById(ResourceUtils.getViewId(act, "tv_title_banner_left"));
                    TextView tv_text = view.findViewById(ResourceUtils.getViewId(act, "tv_text_banner_left"));

                    float picWidth = max_height * scale;
                    int picHeight = max_height;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((int) picWidth), picHeight);
                    imageView.setLayoutParams(params);
                    // Title and text go to separate views; a lone text falls back into the title
                    // view.
                    if (!TextUtils.isEmpty(title)) {
                        tv_title.setText(title);
                        tv_title.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(text)) {
                            tv_text.setText(text);
                            tv_text.setVisibility(View.VISIBLE);
                        }
                    } else if (!TextUtils.isEmpty(text)) {
                        tv_title.setText(text);
                        tv_title.setVisibility(View.VISIBLE);
                    }

                    // Only the first URL is loaded for the left image; BannerImageCallback gets
                    // the view, the ImageView and max_height.
                    AdTracker.loadImage(ImageUrl[0], new BannerImageCallback(view, imageView, max_height));

                    break;

                default:
                    break;
            }


        } else {

            // Any other style: the full-width caption shows the title, else the text, and is left
            // untouched when both are empty; the left layout shows one line, title before text.
            switch (mediaType) {
                case 1:
                case 301:
                case 930:
                case 932:
                case 201:
                case 202:
                case 915:
                case 916:


                    view = (FrameLayout) LayoutInflater.from(act).inflate(ResourceUtils.getLayoutId(act, "ad_max_banner_view_full"), null);

                    LinearLayout linearLayout = view.findViewById(ResourceUtils.getViewId(act, "ll_banner_full"));
                    solveImages(linearLayout, ImageUrl);

                    TextView textView = view.findViewById(ResourceUtils.getViewId(act, "tv_banner_full"));
                    if (!TextUtils.isEmpty(title)) {
                        textView.setText(title);
                        textView.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(text)) {
                        textView.setText(text);
                        textView.setVisibility(View.VISIBLE);
                    }

                    break;

                case 3:
                case 911:

                    view = (FrameLayout) LayoutInflater.from(act).inflate(ResourceUtils.getLayoutId(act, "ad_max_banner_view_left"), null);

                    ImageView imageView = view.findViewById(ResourceUtils.getViewId(act, "iv_banner_left"));
                    LinearLayout ll_title = view.findViewById(ResourceUtils.getViewId(act, "ll_banner_text"));
                    TextView tv_title = view.findViewById(ResourceUtils.getViewId(act, "tv_title_banner_left"));
                    TextView tv_text = view.findViewById(ResourceUtils.getViewId(act, "tv_text_banner_left"));

                    float picWidth = max_height * scale;
                    int picHeight = max_height;

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((int) picWidth), picHeight);

                    imageView.setLayoutParams(params);
                    if (!TextUtils.isEmpty(title)) {
                        tv_title.setText(title);
                        tv_title.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(text)) {
                        tv_title.setText(text);
                        tv_title.setVisibility(View.VISIBLE);
                    }

                    AdTracker.loadImage(ImageUrl[0], new BannerImageCallback(view, imageView, max_height));

                    break;

                default:
                    break;
            }

        }


        // Creative types outside both case lists leave view null, so the bid is passed over.
        if (view == null) {
            solveAD();
            return;
        }

        RelativeLayout rl_close = view.findViewById(ResourceUtils.getViewId(act, "rl_close"));


        // The close control always gets its listener; when showClose is false it is GONE, which
        // also removes it from layout.
        rl_close.setOnClickListener(new BannerCloseListener(this));

        if (!showClose) {
            rl_close.setVisibility(GONE);
        }

        // Click and touch listeners hold this view; onADExposure fires after addView, once per
        // successful build.
        view.setOnClickListener(new BannerClickListener(this));
        view.setOnTouchListener(new BannerTouchListener(this));

        addView(view);


        if (adListener != null) {
            adListener.onADExposure();
        }

    }

    /**
     * Sends the click monitor URLs through the shared trackingReporter; a null or empty array
     * sends nothing.
     */
    final void reportClick() {

        if(cmurl != null && cmurl.length > 0){
            AdTracker.reportUrls(cmurl, trackingReporter);
        }

    }

    /**
     * Removes the head of bid_list and hands it to initAD, which calls back here whenever that bid
     * cannot be shown, so each bid is tried at most once and the list shrinks until one is shown.
     * When none remain, onNoAD(1000) is reported.
     */
    final void solveAD() {

        if(bid_list.size() > 0){
            initAD(bid_list.remove(0));
        }else{
            if(adListener != null){
                adListener.onNoAD(1000);
            }
        }

    }

    /**
     * For start of 1 or more, returns a value in start..end: nextInt(end) gives 0..end-1 and the
     * modulo by end-start+1 maps it into 0..end-start. With start 60 and end 120, nextInt gives
     * 0..119, mod 61 gives 0..60, plus 60 gives 60..120. end must be positive, as Random.nextInt
     * throws otherwise.
     */
    final int getRandom(int start, int end) {
        int len = end;
        Random rd = new Random();

        return rd.nextInt(len) % (len - start + 1) + start;

    }

    /**
     * Adds one ImageView per URL, each with weight 1 so they share the layout equally and are
     * stretched with FIT_XY; loading is left to AdTracker.loadImageInto.
     */
    private void solveImages(LinearLayout linearLayout, String[] urls) {

        LinearLayout.LayoutParams params_full = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params_full.weight = 1.0f;

        for (String p: urls) {
            ImageView imageView = new ImageView(act);
            imageView.setLayoutParams(params_full);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            AdTracker.loadImageInto(p, imageView);

            linearLayout.addView(imageView);
        }
    }

    /**
     * Cancels and purges the timer, then nulls it, so a second call does nothing and initTimer can
     * start a fresh one.
     */
    final void destroyTimer() {


        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }


    }

    public void destroy() {

        // A GDT banner from any earlier bid is destroyed; the self-rendered view is just dropped.
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
        view = null;

        // Refreshing stops here as well.
        destroyTimer();

    }

    /**
     * Only ads whose interaction type is download get DownloadStatusListener; others are left as
     * they are.
     */
    final void bindDownloadListener(TTNativeExpressAd expressAd) {
        if (expressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        expressAd.setDownloadListener(new DownloadStatusListener(this));
    }

    /**
     * The permission check comes before any bid request; without the permissions,
     * onADLoadFail(2005) is sent and nothing is loaded.
     */
    public void loadAD() {


        if (BaseAD.hasPermission(act)) {

            init();

        } else {

            if (adListener != null) {
                adListener.onADLoadFail(2005);
            }

            Log.e(TAG, "loadAD: BANNER_VIEW_LOAD_AD permission error");

        }


    }


    public void setAdListener(AbstractBannerADListener listener) {
        this.adListener = listener;
    }

    public void setPendingIntent(PendingIntent pd) {
        this.mPendingIntent = pd;
    }

    /**
     * The call is ignored, with a log, when either bound is below the current minRefreshTime or
     * min exceeds max; with the default 60, setRefresh(30, 90) is rejected and setRefresh(90, 180)
     * accepted. On success the bounds are stored and the timer restarted with an initial delay of
     * getRandom(min, max) seconds, while initTimer draws the period separately.
     */
    public void setRefresh(int min_second, int max_second) {

        if (min_second < minRefreshTime || max_second < minRefreshTime || min_second > max_second) {

            Log.e(TAG, "setRefresh: ==>刷新时间参数设置错误!!!");
            return;

        }

        this.minRefreshTime = min_second;
        this.maxRefreshTime = max_second;
        destroyTimer();

        initTimer(getRandom(min_second, max_second) * 1000);

    }

    /**
     * Takes effect the next time initViews builds the banner, since the close control is set up
     * only there.
     */
    public void setShowClose(boolean close) {

        this.showClose = close;

    }


}
