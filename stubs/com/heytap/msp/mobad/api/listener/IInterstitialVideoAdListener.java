// Stand-in for the OPPO ad SDK's video ad listener (an ad service, not rebuilt here).
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener extends IAdListener {
    void onVideoPlayComplete();
}
