// Stand-in for the host ad SDK's splash ad (the host SDK is not served here). It asks Android for one
// runtime permission and hands the answer to a PermissionCallback; its loadAd answers its listener,
// and its countdown ends the splash.
package com.hn.union.ad.sdk.pri.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class SplashAd {
    final Activity activity;
    final HNAdType adType;
    final String posId;
    final IHNAdListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable timeCounterRunnable = new Runnable() {
        @Override
        public void run() {
            Ut.logI("splash countdown over");
            if (listener != null) {
                listener.onAdDismissed();
            }
        }
    };
    private String permission;

    public SplashAd(Activity activity, HNAdType adType, String posId, IHNAdListener listener) {
        this.activity = activity;
        this.adType = adType;
        this.posId = posId;
        this.listener = listener;
    }

    /** Checks the permission and hands the answer to a PermissionCallback. */
    public void requestPermission(String permission, String adPosId, String extra) {
        this.permission = permission;
        PermissionCallback callback = new PermissionCallback(this, adPosId, extra);
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionReqSuccess();
        } else {
            callback.onPermissionReqFail();
        }
    }

    boolean needsPermission() {
        return permission != null;
    }

    /** The pos id this splash was made with, for its own type. */
    String resolvePosId(HNAdType type) {
        return type == adType ? posId : null;
    }

    String getPosId(String adPosId) {
        return TextUtils.isEmpty(adPosId) ? posId : adPosId;
    }

    void loadAd(String realPosId, String extra) {
        Ut.logI("splash loadAd " + realPosId + " " + extra);
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(realPosId)) {
            listener.onAdFailed(new HNAdError(102, "no pos id"));
        } else {
            listener.onAdReady();
        }
    }
}
