// Stand-in for the host ad SDK's ad listener (the host SDK is not served here).
package com.hn.union.ad.sdk.platform;

public interface IHNAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();

    void onAdFailed(HNAdError error);
}
