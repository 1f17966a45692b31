/*
 * Handles the result of a permission request made for a SplashAd. On success it picks the position
 * id to use, starts the owner's load and, for splash type, posts the owner's countdown runnable to
 * its handler. On failure it reports error 103 to the owner's listener when one is set.
 */
package com.hn.union.ad.sdk.pri.core;

import com.hn.cc.un.PermissionRequestListener;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;

class PermissionCallback implements PermissionRequestListener {
    final String adPosId;
    final String extra;
    final SplashAd owner;

    PermissionCallback(SplashAd owner, String adPosId, String extra) {
        this.owner = owner;
        this.adPosId = adPosId;
        this.extra = extra;
    }

    @Override
    public void onPermissionReqSuccess() {
        String realPid;
        // When the owner needs permission, the id comes from resolvePosId by ad type and the
        // stored adPosId is not used; otherwise adPosId is mapped through getPosId.
        if (owner.needsPermission()) {
            realPid = owner.resolvePosId(owner.adType);
        } else {
            realPid = owner.getPosId(adPosId);
        }
        owner.loadAd(realPid, extra);

        if (owner.adType == HNAdType.SPLASH) {
            // The countdown is posted only after loadAd has been called, and only when both the
            // handler and the runnable exist; otherwise it is just logged.
            if (null != owner.handler && null != owner.timeCounterRunnable) {
                Ut.logI("开屏倒计时开始");
                owner.handler.post(owner.timeCounterRunnable);
            } else {
                Ut.logI("开屏超时处理时，null == mHandler || null == mTimeCounterRunnable");
            }
        }
    }

    @Override
    public void onPermissionReqFail() {
        if (null != owner.listener) {
            owner.listener.onAdFailed(new HNAdError(103,
                    Ut.deCode("NiEuRYP45oz89Y3r0oDq84DZ54Dd3UmNytKNy9uC2MuA3/GC8c2C/+GD+OaM /PVEREQ=")));
        }
    }
}
