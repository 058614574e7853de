/*
 * Builds a self-rendered splash ad view. setupLayout inflates a vertical or horizontal layout and
 * sizes the ad image, either full screen or in proportion to the container. It then starts a
 * one-second Timer that drives either a built-in countdown hint or a caller-supplied custom view.
 * loadSplashAd fetches the bid's first image through AdTracker and hands the result to
 * SplashImageCallBack. finishCountdown stops the timer, hides the hint and notifies the
 * TimeCountListener.
 */
package com.bs.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.btmx.e.BidItem;
import com.bs.btmx.e.BidDetail;

import java.util.Timer;

public class SplashView extends FrameLayout {
    public static final String TAG = SplashView.class.getSimpleName();

    /**
     * Holds what inflate returns; inflating with this view as root attaches the layout and returns
     * the root, so this field ends up referring to this SplashView itself.
     */
    public View contentView;

    public TextView titleView;
    public TextView textView;
    public ImageView adImageView;
    public TextView hintView;

    /**
     * Only VERTICAL, together with a high enough realRate, selects the vertical layout; any other
     * value gives the horizontal one.
     */
    public int orientation;
    public static final int VERTICAL = 1;//竖屏

    /**
     * Assigned only when the vertical layout is inflated and null otherwise, which the full-screen
     * branch checks before using it.
     */
    public LinearLayout verticalLayout;
    public Activity activity;
    /**
     * When set, it replaces the built-in hint as the countdown target and the click area.
     */
    public View customView;

    /**
     * Created by initView and nulled by finishCountdown, so a null here means no countdown is
     * running.
     */
    public Timer timer;

    /**
     * Starts at 5000 ms and can be changed through setCountdownMillis.
     */
    public int countdownMillis = 5000;

    public TimeCountListener timeCountListener;

    public SplashView(Activity context, int orientation) {
        super(context);
        this.orientation = orientation;
        this.activity = context;
    }

    public SplashView(Activity context, int orientation, View v) {
        super(context);
        this.orientation = orientation;
        this.activity = context;
        this.customView = v;
    }

    public static ImageView getAdImageView(SplashView view) {
        return view.adImageView;
    }

    public static View getCustomView(SplashView view) {
        return view.customView;
    }

    public static TextView getTitleView(SplashView view) {
        return view.titleView;
    }

    public static int getCountdownMillis(SplashView view) {
        return view.countdownMillis;
    }

    public static View getContentView(SplashView view) {
        return view.contentView;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Activity getActivity(SplashView view) {
        return view.activity;
    }

    public static TextView getHintView(SplashView view) {
        return view.hintView;
    }

    /**
     * Returns the value it stored, so a caller can assign it and use it in one expression.
     */
    public static int setCountdownMillis(SplashView view, int countdownMillis) {
        view.countdownMillis = countdownMillis;
        return countdownMillis;
    }

    public static TimeCountListener getTimeCountListener(SplashView view) {
        return view.timeCountListener;
    }

    public static int getOrientation(SplashView view) {
        return view.orientation;
    }

    public static TextView getTextView(SplashView view) {
        return view.textView;
    }

    /**
     * Creates a fresh timer, then sets up exactly one countdown target: the built-in hint when
     * there is no custom view, otherwise the custom view.
     */
    private void initView(Context context) {
        timer = new Timer();
        if (customView == null) {
            addHintView(context);
        } else {
            setupCustomView(context);
        }
    }

    private void setupCustomView(Context context) {
        // Forces the custom view to be visible, because it is now the countdown and skip control.
        if (customView.getVisibility() != View.VISIBLE) {
            customView.setVisibility(View.VISIBLE);
        }
        customView.setOnClickListener(new HintClickListener(this));
        // The first tick runs at once, then one tick follows every 1000 ms.
        timer.schedule(new SplashTimerTask(this), 0, 1000);
    }

    private void addHintView(Context context) {
        // Places the hint top right with 20 px margins, which are raw pixels unlike the dp-based
        // padding below.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.rightMargin = 20;
        layoutParams2.topMargin = 20;
        layoutParams2.gravity = Gravity.RIGHT;
        hintView = new TextView(context);
        hintView.setPadding(AdUtils.dpToPx(context, 10), AdUtils.dpToPx(context, 5), AdUtils.dpToPx(context, 10), AdUtils.dpToPx(context, 5));
        hintView.setLayoutParams(layoutParams2);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(Color.WHITE);
        hintView.setBackgroundResource(ResourceUtils.getDrawableId(context, "ad_max_count_corner_bg_white"));
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        // Starts as GONE, and finishCountdown sets it to GONE again when the countdown ends.
        hintView.setVisibility(View.GONE);
        hintView.setOnClickListener(new HintClickListener(this));
        addView(hintView);
        timer.schedule(new HintCountdownTask(this), 0, 1000);
    }

    public void setTimeCountListener(TimeCountListener timeCountListener) {
        this.timeCountListener = timeCountListener;
    }

    /**
     * Can run more than once: the timer is nulled after it is cancelled, so a repeat call skips
     * that step but still hides the hint and notifies the listener again.
     */
    public void finishCountdown() {
        Log.d(TAG, "TIME_COUNT_FINISH");
        if (timer != null) {
            // cancel stops any further ticks, and purge drops the cancelled tasks from the timer's
            // queue.
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        if (timeCountListener != null) {
            timeCountListener.onTimeCountFinish();
        }
    }

    public void setupLayout(Activity context, ViewGroup viewGroup, int templateId, float realRate, float rateImg) {
        // Example: with VERTICAL orientation, a realRate of 1.2 picks the vertical layout, while
        // 0.5 picks the horizontal layout.
        if (this.orientation == VERTICAL && realRate > 0.8) {//竖屏广告
            Log.d(TAG, "splash vertical");

            //竖屏样式
            contentView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "ad_max_splash_view_vertical"), this);
            verticalLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(context, "ll_vertical"));
        } else {
            Log.d(TAG, "splash horizontal");
            //横屏样式
            contentView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "ad_max_splash_view_horizontal"), this);
        }

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = contentView.findViewById(ResourceUtils.getViewId(context, "tv_title_splash"));
        textView = contentView.findViewById(ResourceUtils.getViewId(context, "tv_text_splash"));
        adImageView = contentView.findViewById(ResourceUtils.getViewId(context, "iv_ad_splash"));
        // Templates 901, 929, 933, 936 and 937 stretch the image to fill the view and hide the
        // title and text; every other id keeps them.
        switch (templateId) {
            case 933:
            case 936:
            case 937:
            case 929:
            case 901:
                //全屏样式
                Log.d(TAG, "splash full screen");

                if (verticalLayout != null) {
                    verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                adImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                titleView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                break;
            default:
                Log.d(TAG, "splash no full screen");
                // The height is the container width times rateImg, capped at the container height.
                // Example: width 1080 and rateImg 0.5 give 540; rateImg 2.5 gives 2700, which is
                // cut to a height of 1920. Measured sizes are read, so before measuring both are 0
                // and the image height becomes 0.
                int layoutHeight = (int) (viewGroup.getMeasuredWidth() * rateImg);
                int LayoutHeightV = layoutHeight;
                if (LayoutHeightV > viewGroup.getMeasuredHeight()) {
                    LayoutHeightV = viewGroup.getMeasuredHeight();
                }

                adImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutHeightV));
                break;
        }
        // Runs last, so the timer only starts once the views it updates exist.
        initView(context);
    }

    public void loadSplashAd(BidItem bidItem, ViewGroup viewGroup, SplashPrepareListener splashPrepareListener, int fetchDelay) {
        BidDetail bidDetail = bidItem.getDetail();
        // Only the first URL of getAdUrls is used, and an empty array throws
        // ArrayIndexOutOfBoundsException here.
        AdTracker.loadImage(bidDetail.getAdUrls()[0], new SplashImageCallBack(this, viewGroup, bidDetail, splashPrepareListener), fetchDelay);
    }

    /**
     * Countdown callbacks; of these, this class itself invokes only onTimeCountFinish, from
     * finishCountdown.
     */
    public interface TimeCountListener {
        void onTimeCount(long time);

        void onTimeCountFinish();

        void onTimeClick();
    }

    /**
     * Reports whether the splash image was prepared; loadSplashAd passes it on to
     * SplashImageCallBack.
     */
    public interface SplashPrepareListener {
        void onADPrepared();

        void onADLoadFail();
    }
}
