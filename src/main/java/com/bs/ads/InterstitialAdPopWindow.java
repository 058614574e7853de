/*
 * Shows an interstitial ad in a popup window that is full width and as tall as its content. The
 * layout and view ids are looked up by name at runtime. The constructor inflates the layout, finds
 * the root, the image and the close button, and attaches an InterstitialCloseListener to the close
 * button. loadAd takes the ad image's first URL and hands an InterstitialImageCallback to
 * AdTracker.loadImage. The static accessors give those helper classes the window's views, context,
 * offset and close listener. The host supplies the image click and touch listeners and the close
 * listener through the setters.
 */
package com.bs.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bs.btmx.e.ImageAsset;
import com.bs.btmx.e.InterstitialData;

public class InterstitialAdPopWindow extends PopupWindow {

	public static final String TAG = InterstitialAdPopWindow.class.getSimpleName();
	public Context context;
	public View contentView;
	public ImageView imageView;
	public ImageButton closeButton;
	public int offset = 20;


	public RelativeLayout rootLayout;
	public InterstitialAdPopWindow.PopOncloseListenr closeListener;

	@SuppressLint("InflateParams")
	public InterstitialAdPopWindow(Activity context) {
		this.context = context;
		Log.d("RESOURECE","getRsourece ad_max_pop_interstitial_view:"+ResourceUtils.getLayoutId(context, "ad_max_pop_interstitial_view"));
		// The layout is inflated with a null parent, so its root layout params are not applied.
		// The popup's own width and height, set below, decide its size.
		contentView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "ad_max_pop_interstitial_view"), null);
		rootLayout = contentView.findViewById(ResourceUtils.getViewId(context, "rl_line"));
		imageView =  contentView.findViewById(ResourceUtils.getViewId(context, "iv_pop_interstitial"));
		closeButton = contentView.findViewById(ResourceUtils.getViewId(context, "ib_close_interstitial"));
		// The listener gets this window, so it can reach the close listener and views through the
		// static accessors.
		closeButton.setOnClickListener(new InterstitialCloseListener(this));
		setContentView(contentView);
		// 设置宽度-匹配父布局
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置高度-自适应
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(false);
		setTouchable(true);
	}

	// static accessors used by the close listener and the image callback
	public static ImageView getImageView(InterstitialAdPopWindow window) {
		return window.imageView;
	}

	public static Context getContext(InterstitialAdPopWindow window) {
		return window.context;
	}

	public static int getOffset(InterstitialAdPopWindow window) {
		return window.offset;
	}

	public static RelativeLayout getRootLayout(InterstitialAdPopWindow window) {
		return window.rootLayout;
	}

	public static String getTag() {
		return TAG;
	}

	public static PopOncloseListenr getCloseListener(InterstitialAdPopWindow window) {
		return window.closeListener;
	}

	public void loadAd(Activity act, InterstitialData data){
		ImageAsset image = data.getImage();
		// When there is no image, the call returns without loading anything and without notifying
		// any listener.
		if(image == null){
			return;
		}
		// Only the first URL is used, and an empty array throws ArrayIndexOutOfBoundsException
		// here.
		String url = image.getUrls()[0];
		AdTracker.loadImage(url,
				new InterstitialImageCallback(this, act));
	}

	public void setImageClickListener(View.OnClickListener listener){
			imageView.setOnClickListener(listener);
	}

	public void setImageTouchListener(View.OnTouchListener listener){
		imageView.setOnTouchListener(listener);
	}

	/**
	 * The listener is only stored here and read back through getCloseListener. Null is accepted.
	 */
	public void setCloseListener(InterstitialAdPopWindow.PopOncloseListenr closeListener) {
		this.closeListener = closeListener;
	}

	public interface PopOncloseListenr{
		public void onClose();
	}
}
