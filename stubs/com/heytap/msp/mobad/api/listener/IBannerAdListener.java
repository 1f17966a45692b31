// Stand-in for the OPPO ad SDK's banner ad listener (an ad service, not rebuilt here).
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener extends IAdListener {
}
