// Stand-in (an ad service, not rebuilt here): the callbacks that the OPPO ad SDK's three ad listeners share.
package com.heytap.msp.mobad.api.listener;

public interface IAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int errorCode, String msg);

    void onAdFailed(String msg);
}
