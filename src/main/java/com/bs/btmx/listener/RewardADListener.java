/*
 * Callbacks of a rewarded video ad, from load and caching through show, reward, click, completion
 * and close, plus an error code.
 */
package com.bs.btmx.listener;

public interface RewardADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(int code);
}
