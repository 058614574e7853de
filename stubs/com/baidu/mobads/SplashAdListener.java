// Stand-in for the Baidu (百度) ad SDK: ad services are not rebuilt; a load answers with a plain placeholder ad.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
