// Stand-in for the OPPO ad SDK's banner ad (an ad service, not rebuilt here): once loaded, a banner whose
// view is in a container is shown.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends BaseAd {

    public BannerAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    void afterReady() {
        if (adView.getParent() != null) {
            listener.onAdShow();
        }
    }

    public View getAdView() {
        return adView;
    }
}
