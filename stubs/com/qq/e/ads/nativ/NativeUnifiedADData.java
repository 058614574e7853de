// Stand-in for the GDT (Tencent) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;

import java.util.List;

/** A placeholder native ad: title and image URL; binding adds the "GDT 广告" mark to the container. */
public class NativeUnifiedADData {
    public static final int NATIVE_2IMAGE_2TEXT = 1;
    public final String title;
    public final String imgUrl;
    public NativeADEventListener listener;

    public NativeUnifiedADData(String title, String imgUrl) {
        this.title = title;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "占位广告";
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIconUrl() {
        return imgUrl;
    }

    public int getAdPatternType() {
        return NATIVE_2IMAGE_2TEXT;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
        container.addView(GDTADManager.adView(context), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        for (View v : clickableViews) {
            v.setOnClickListener(c -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
        }
        GDTADManager.runLater(() -> {
            if (listener != null) {
                listener.onADExposed();
            }
        }, 0);
    }

    public void destroy() {
        listener = null;
    }

    public void resume() {
    }
}
