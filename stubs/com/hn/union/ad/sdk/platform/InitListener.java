// Stand-in for the host ad SDK's plug-in init listener (the host SDK is not served here).
package com.hn.union.ad.sdk.platform;

public interface InitListener {
    void onSuccess();

    void onFail(HNAdError error);
}
