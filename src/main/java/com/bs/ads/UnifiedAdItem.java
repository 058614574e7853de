/*
 * Ad item that joins a bid-derived AdItem with a NativeUnifiedADData from the native ad SDK and an
 * extra URL string, iUrl. The native data is attached by setUnifiedADData after construction.
 * Until then the listener, bind, resume and destroy calls do nothing, because each of them checks
 * it for null. setADListener wraps the caller's event listener in a NativeAdEventAdapter together
 * with this item and the material container.
 */
package com.bs.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bs.btmx.e.BidItem;
import com.bs.btmx.listener.UnifiedNativeEvenListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class UnifiedAdItem extends AdItem {

    public NativeUnifiedADData unifiedADData;
    public String iUrl;

    public UnifiedAdItem(BidItem bidItem) {
        super(bidItem);
    }

    /**
     * Builds the item from raw fields instead of a BidItem; all of them are passed unchanged to
     * AdItem.
     */
    public UnifiedAdItem(int positionId, int minSize, int maxSize, int contentType, String[] imgUrl, String title, String content, String icoUrl, String cUrl, boolean isDirect, Long updateTime) {
        super(positionId, minSize, maxSize, contentType, imgUrl, title, content, icoUrl, cUrl, isDirect, updateTime);
    }


    public NativeUnifiedADData getUnifiedADData() {
        return unifiedADData;
    }

    public void setUnifiedADData(NativeUnifiedADData unifiedADData) {
        this.unifiedADData = unifiedADData;
    }

    public void setADListener(ViewGroup materialContainer, UnifiedNativeEvenListener ne) {
        if (unifiedADData != null) {
            unifiedADData.setNativeAdEventListener(new NativeAdEventAdapter(this, materialContainer, ne));
        }
    }


    public void bindToView(Context context, NativeAdContainer container, List<View> clickableViews) {
        if (unifiedADData != null) {
            // The container and clickable views are handed straight to the native data, which
            // handles the binding itself.
            unifiedADData.bindAdToView(context, container, null, clickableViews);
        }
    }

    public void destroy() {
        if (unifiedADData != null) {
            unifiedADData.destroy();
        }
    }

    public void resume() {
        if (unifiedADData != null) {
            unifiedADData.resume();
        }
    }

    public String getiUrl() {
        return iUrl;
    }

    public void setiUrl(String iUrl) {
        this.iUrl = iUrl;
    }
}
