// Stand-in for the OPPO ad SDK's interstitial ad listener (an ad service, not rebuilt here).
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener extends IAdListener {
}
