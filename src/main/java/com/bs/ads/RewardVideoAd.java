/*
 * Loads a reward ad for pid and shows it through whichever source the bid detail's type selects.
 * loadAD checks permission and asks AdTracker.loadAd for bids, passing RewardVideoLoadCallback.
 * solveAD then takes bids from the front of bid_list one at a time. initAD reports the exposure
 * URLs and dispatches on type: 101 loads a RewardVideoAD, 103 posts a RewardVideoRequest to the UI
 * thread, and 5 caches the video file for RewardADActivity. showAd later dispatches on the same
 * stored type to display what was loaded.
 */
package com.bs.ads;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bs.btmx.e.BidDetail;
import com.bs.btmx.e.BidItem;
import com.bs.btmx.e.Tracking;
import com.bs.btmx.e.TrackingReporter;
import com.bs.btmx.listener.RewardADListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTADManager;

import java.io.File;
import java.util.List;

public class RewardVideoAd extends BaseAD {

    public final String TAG = RewardVideoAd.class.getSimpleName();

    public String pid;
    public String appID;
    public String cUrls;
    public String[] cmUrls;
    public String[] aUrls;
    public String dUrl;
    public String posID;
    public int type;
    /**
     * Consumed from the front by solveAD, one bid per call.
     */
    public List<BidItem> bid_list;
    public RewardADListener listener;
    public RewardVideoAD rewardVideoAD;
    public Activity activity;
    public BidItem bid;
    public TTRewardVideoAd mttRewardVideoAd;
    public List<Tracking> tracking_value;
    /**
     * Static, so it is shared across instances; it holds the app's files directory once a type-5
     * bid is processed.
     */
    public static String SAVE_PATH;
    public TrackingReporter macros;
    /**
     * Passed as-is to AdTracker.loadAd in requestAD.
     */
    public long fetchDelay = 3000L;


    public RewardVideoAd(Activity activity, String pid, RewardADListener listener) {
        this.activity = activity;
        this.pid = pid;
        this.listener = listener;
        this.macros = new TrackingReporter();
    }


    /**
     * aUrls holds getAdUrls(), which initRewardAli reads as
     * the video URL. A bid without a detail ends here with no callback.
     */
    private void initAD(BidItem bid) {
        BidDetail bidDetail = bid.getDetail();
        if (bidDetail != null) {
            cUrls = bidDetail.getClickUrls();
            cmUrls = bidDetail.getClickMonitorUrls();
            aUrls = bidDetail.getAdUrls();
            dUrl = bidDetail.getDownloadUrl();
            type = bidDetail.getType();
            appID = bidDetail.getAppId();
            posID = bidDetail.getPosId();
            String[] exposureUrls = bidDetail.getExposureUrls();
            tracking_value = bidDetail.getTrackings();
            // Exposure is reported before the type switch, so even a bid of an unknown type sends
            // its exposure URLs.
            onExposured(exposureUrls);

            this.bid = bid;

            // The stored type also drives showAd, so a bid that is read later replaces the source
            // that showAd uses.
            switch (type) {
                case 101:
                    initRewardG(posID, appID);
                    break;
                case 103:
                    String subType = bidDetail.getToken();
                    initRewardJ(posID, appID, subType);
                    break;
                case 5:
                    initRewardAli(bid);
                    break;
                default:
                    // Any type other than 101, 103 or 5 reports error 1000.
                    listener.onError(1000);
                    break;
            }
        }

    }

    /**
     * 初始化阿里广告源
     */
    private void initRewardAli(BidItem bid) {
        // Set before the activity can start, because RewardADActivity reads these static fields in
        // onCreate.
        RewardADActivity.sListener = listener;
        RewardADActivity.sBid = bid;
        String url = aUrls[0];
        if (!TextUtils.isEmpty(url)) {
            //获取文件名
            String picPath = url.substring(url.lastIndexOf("/"));
            Log.d(TAG, "initSplahVideo: fileName=" + picPath);
            if (!TextUtils.isEmpty(picPath)) {
                SAVE_PATH = activity.getFilesDir().getAbsolutePath();
                String path = SAVE_PATH + "/" + picPath;
                File file = new File(path);
                Log.d(TAG, "video info " + file.getAbsolutePath());
                // The path is handed to the activity before the download finishes, so showAd must
                // wait for onADLoad.
                RewardADActivity.sVideoPath = path;
                // Not cached yet: VideoCacheTask downloads it to path on a new thread, then reports
                // onADLoad.
                if (!file.exists()) {
                    Thread thread = new Thread(new VideoCacheTask(this, url, path));
                    thread.start();
                } else {
                    // The file is already cached, so onADLoad is reported at once on the calling
                    // thread.
                    listener.onADLoad();
                }
            }
        }
    }


    /**
     * 初始化广点通激励视频
     */

    private void initRewardG(String pid, String appID) {
        GDTADManager.getInstance().initWith(activity, appID);
        // The listener gets this object, so its callbacks can reach the listener and fields here.
        rewardVideoAD = new RewardVideoAD(activity, pid, new GdtRewardListener(this), true);
        rewardVideoAD.loadAD();
    }


    /**
     * 初始化穿山甲激励类型广告源
     */
    private void initRewardJ(String codeID, String appID, String subType) {
        // Posted with runOnUiThread, so the request runs on the UI thread even when initAD is
        // called from elsewhere.
        activity.runOnUiThread(new RewardVideoRequest(this, appID, subType, codeID));
    }


    //曝光地址上报
    private void onExposured(String[] exposureUrls) {
        if (exposureUrls.length > 0) {
            AdTracker.reportUrls(exposureUrls, macros);
        }
    }


    final void solveAD() {
        // Each call consumes the first remaining bid; once the list is empty the listener gets
        // error 1000.
        if (bid_list.size() > 0) {
            BidItem item = bid_list.remove(0);
            initAD(item);
        } else {
            if (listener != null)
                listener.onError(1000);
        }
    }


    /**
     * 加载广告
     */
    public void loadAD() {
        requestAD();
    }

    /**
     * 请求广告
     */
    private void requestAD() {
        // Without permission no request is made and error 2005 goes to the listener.
        boolean permission = hasPermission(activity);
        if (permission) {
            AdTracker.loadAd(activity, pid, new RewardVideoLoadCallback(this), fetchDelay,secret);
        } else {
            if (listener != null) {
                listener.onError(2005);
            }
            Log.e(TAG, "权限不足！");
        }
    }

    /**
     * 显示广告
     */
    public void showAd() {
        // Before any bid has been read, type is 0, so no branch matches and nothing is shown.
        if (type == 101) {
            if (rewardVideoAD != null)
                rewardVideoAD.showAD();
        } else if (type == 103) {
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.showRewardVideoAd(activity);
            }
        } else if (type == 5) {
            // Starts RewardADActivity, which takes the bid and video path from the static fields
            // set in initRewardAli.
            activity.startActivity(new Intent(activity, RewardADActivity.class));
        }
    }
}
