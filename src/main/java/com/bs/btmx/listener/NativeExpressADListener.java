package com.bs.btmx.listener;

import com.bs.ads.AdItem;

import java.util.List;

public interface NativeExpressADListener {
    void onADLoadFail(int code);

    void onNoAD(int code);

    void onADLoaded(List<AdItem> ads);
}
