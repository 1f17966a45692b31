// Stand-in for the OPPO ad SDK's full-screen video ad (an ad service, not rebuilt here): closing it
// first tells that the video played to its end.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd extends BaseAd {

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    public void showAd() {
        showInDialog();
    }

    @Override
    void beforeClose() {
        ((IInterstitialVideoAdListener) listener).onVideoPlayComplete();
    }
}
