/*
 * Wraps an interstitial ad from the ad SDK behind the same load and show pattern as the video
 * class. load and show return early when Entry.envEnabled is false. isReady exposes adReady, which
 * the ad's callbacks keep current. A failed SDK init is reported with no retry. Showing waits an
 * extra 100 ms on top of any configured delay. Config, lifecycle calls and a splash on close for
 * extSpId all go to SplashAdHelper.
 */
package com.hn.union.oppoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.json.JSONObject;

public class Interstitial extends OppoAdImpl {
    /**
     * adReady is true from onAdReady until the ad shows, closes or fails by either failure
     * callback.
     */
    boolean adReady;
    InterstitialAd interAd;
    Activity activity;

    String extSpId;

    private void parseExtSpId(JSONObject jo) {
        extSpId = jo.optString(AdConstants.EXT_SP_ID_KEY, null);
        Ut.logD(logPrefix + "extSpId:" + extSpId);

        SplashAdHelper.getInstance().loadConfig(jo);
    }

    /**
     * Reports only the flag and does not check whether interAd exists.
     */
    @Override
    public boolean isReady() {
        return adReady;
    }

    @Override
    public void load(Activity ctx, ViewGroup adContainer, String spId, JSONObject adConfig, IHNAdListener listener) {
        super.load(ctx, adContainer, spId, adConfig, listener);

        // With the environment disabled, only super.load runs. No activity or config is stored,
        // and the listener hears nothing.
        if (!Entry.envEnabled) {
            Ut.logD("mz env");
            return;
        }

        activity = ctx;
        parseExtSpId(adConfig);
        loadInterstitialAd(spId, listener, false);
    }

    /**
     * When showNow is true, which only show passes, the ad is displayed as soon as it becomes
     * ready.
     */
    public void loadInterstitialAd(final String spId, final IHNAdListener listener, final boolean showNow) {
        Ut.logD(logPrefix + "调用加载方法");
        // Reuses the ready ad. The listener gets onAdReady again, and showNow shows it after 100
        // ms.
        if (null != interAd && adReady) {
            Ut.logD(logPrefix + "插屏之前已经准备好了");
            if (null != listener)
                listener.onAdReady();

            if (showNow) {
                Ut.logD(logPrefix + "插屏需要马上展示");
                showInterAd(0, spId);
            }

            return;
        }

        Ut.vLoad(activity, AdConstants.AD_NAME, AdConstants.SDK_VERSION, SdkConfig.AdType.Interstitial.name(), spId);

        // An existing ad that is not ready is destroyed, and a new one is made below with the
        // listener and showNow passed now.
        if (null != interAd) {
            Ut.logD(logPrefix + "开始加载插屏广告");
            interAd.destroyAd();
        }

        Entry.initAd(activity.getApplicationContext(), new Entry.InitCallback() {
            @Override
            public void onSuccess() {
                Ut.logD(logPrefix + "SDK初始化已经成功.");

                // A new ad is made on each init success. Its listener is attached before loadAd is
                // called directly, with no posted delay.
                interAd = new InterstitialAd(activity, spId);
                interAd.setAdListener(new IInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        Ut.logD(logPrefix + "onAdReady");
                        Ut.vOnReady(spId);
                        adReady = true;
                        if (null != listener)
                            listener.onAdReady();

                        if (showNow) {
                            Ut.logD(logPrefix + "需要马上展示.");
                            showInterAd(0, spId);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Ut.logD(logPrefix + "onAdShow");
                        adReady = false;
                        Ut.vOnShow(spId);
                        if (null != listener)
                            listener.onAdShow();

                        SdkConfig.track(SdkConfig.AdType.Interstitial, spId, false);
                    }

                    @Override
                    public void onAdFailed(int errorCode, String msg) {
                        Ut.logD(logPrefix + "onAdFailed code:" + errorCode + " msg:" + msg);
                        adReady = false;
                        Ut.vOnFail(spId);
                        if (null != listener)
                            listener.onAdFailed(new HNAdError(errorCode, msg));
                    }

                    // Unlike the two-argument form, this clears adReady but does not notify the
                    // listener.
                    @Override
                    public void onAdFailed(String msg) {
                        adReady = false;
                        Ut.logD(logPrefix + "onAdFailed:" + msg);
                    }

                    @Override
                    public void onAdClose() {
                        Ut.logD(logPrefix + "onAdClose");
                        adReady = false;
                        Ut.vOnClose(spId);
                        if (null != listener)
                            listener.onAdDismissed();

                        // Asks SplashAdHelper to show a splash using extSpId as set by the most
                        // recent load or show.
                        SplashAdHelper.getInstance().showSplash2(extSpId);
                    }

                    @Override
                    public void onAdClick() {
                        Ut.logD(logPrefix + "onAdClick");
                        Ut.vOnClick(spId);
                        if (null != listener)
                            listener.onAdClick();

                        SdkConfig.track(SdkConfig.AdType.Interstitial, spId, true);
                    }
                });

                Ut.logD(logPrefix + "开始首次加载插屏广告");
                interAd.loadAd();
            }

            // Init failure is only reported to the listener. There is no retry here, and adReady
            // stays false, so the next load tries init again.
            @Override
            public void onFailed(String msg) {
                Ut.logD(logPrefix + "SDK初始化失败：" + msg);
                if (null != listener)
                    listener.onAdFailed(new HNAdError(msg));
            }
        });
    }

    /**
     * Each lifecycle override calls super first and then forwards to the matching SplashAdHelper
     * method.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
        SplashAdHelper.getInstance().onConfigurationChanged2(newConfig);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        SplashAdHelper.getInstance().onDestroy2();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        SplashAdHelper.getInstance().onNewIntent2(intent);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        SplashAdHelper.getInstance().onPause2();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        SplashAdHelper.getInstance().onRestart2();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        SplashAdHelper.getInstance().onResume2();
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);
        SplashAdHelper.getInstance().onSaveInstanceState2(outState);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        SplashAdHelper.getInstance().onStart2();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        SplashAdHelper.getInstance().onStop2();

    }

    @Override
    public void show(final Activity ctx, final ViewGroup adContainer, final String spId, JSONObject adConfig, final IHNAdListener listener) {
        super.show(ctx, adContainer, spId, adConfig, listener);

        // A disabled environment makes show a no-op after super.show. The listener is not called.
        if (!Entry.envEnabled) {
            Ut.logD("mz env");
            return;
        }

        activity = ctx;
        parseExtSpId(adConfig);

        // Not ready means load and show once ready. Ready means show now, with the configured
        // delay, or 0 if the key is missing.
        if (null == interAd || !adReady)
            loadInterstitialAd(spId, listener, true);
        else
            showInterAd(adConfig.optInt(AdConstants.SHOW_AD_DELAY_TIME_KEY), spId);
    }

    /**
     * The post delay is 100 plus showAdDelayTime ms. A config value of 400 waits 500 ms, and a
     * show from the ready callback waits 100 ms. SplashAdHelper.onCreate2 runs immediately, with a
     * null bundle.
     */
    public void showInterAd(final int showAdDelayTime, final String spId) {
        SplashAdHelper.getInstance().onCreate2(activity, null);
        Ut.logD(logPrefix + "延迟展示时间:" + showAdDelayTime);
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Ut.vShow(activity, AdConstants.AD_NAME, AdConstants.SDK_VERSION, SdkConfig.AdType.Interstitial.name(), spId);
                        Ut.logD(logPrefix + "开始调用oppo的show");
                        interAd.showAd();
                    }
                }, 100 + showAdDelayTime);
    }

}
