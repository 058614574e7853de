/*
 * The load result for unified native ads: failure or no-fill codes, or the UnifiedAdItem list.
 */
package com.bs.btmx.listener;

import com.bs.ads.UnifiedAdItem;

import java.util.List;

public interface UnifiedNativeAdListener {
    void onADLoadFail(int code);

    void onNoAD(int code);

    void onADLoaded(List<UnifiedAdItem> ads);
}
