/*
 * Wraps a full-screen video ad from the ad SDK for the union ad layer, with load preparing an ad
 * and show either displaying a ready one or loading one with showNow set. Each new ad is built
 * only after Entry.initAd succeeds. Its callbacks keep adReady current, forward events to the
 * IHNAdListener and report them to Ut and SdkConfig. Every load and show hands the config to
 * SplashAdHelper. Every lifecycle call is passed on to SplashAdHelper, and a closed ad asks it to
 * show a splash for extSpId.
 */
package com.hn.union.oppoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.json.JSONObject;

public class FullVideo extends OppoAdImpl {
    /**
     * adReady becomes true in onAdReady and false on show, close or a two-argument failure.
     * retried allows one init retry per instance and is never reset.
     */
    boolean adReady, retried;

    Activity activity;
    InterstitialVideoAd videoAd;

    /**
     * Taken from the latest load or show config. It is null when the key is absent, and it is read
     * at close time by showSplash2.
     */
    String extSpId;

    /**
     * Called by both load and show, so the most recent config decides extSpId and what
     * SplashAdHelper has loaded.
     */
    private void parseExtSpId(JSONObject jo) {
        extSpId = jo.optString(AdConstants.EXT_SP_ID_KEY, null);
        Ut.logD(logPrefix + "extSpId:" + extSpId);

        SplashAdHelper.getInstance().loadConfig(jo);
    }

    @Override
    public void load(Activity ctx, ViewGroup adContainer, String spId, JSONObject jo, IHNAdListener listener) {
        super.load(ctx, adContainer, spId, jo, listener);
        this.activity = ctx;
        parseExtSpId(jo);
        loadFullVideo(spId, listener, false);
    }

    /**
     * A ready ad is reused. Otherwise the old ad is destroyed, the SDK is initialised, and a new
     * ad is built and loaded. showNow is true only when show calls this.
     */
    public void loadFullVideo(final String spId, final IHNAdListener listener, final boolean showNow) {
        // On this path the listener gets onAdReady again, and a showNow request displays with zero
        // delay rather than the configured delay.
        if (null != videoAd && adReady) {
            Ut.logD(logPrefix + "全屏视频已经准备好了.");
            if (null != listener)
                listener.onAdReady();

            if (showNow) {
                Ut.logD(logPrefix + "全屏视频马上展示.");
                showFullVideoAd(0, spId);
            }

            return;
        }

        Ut.vLoad(activity, AdConstants.AD_NAME, AdConstants.SDK_VERSION, SdkConfig.AdType.FullVideo.name(), spId);

        // videoAd keeps pointing at the destroyed ad until onSuccess replaces it. adReady is
        // already false here, so show will not call showAd on it.
        if (videoAd != null)
            videoAd.destroyAd();

        Entry.initAd(activity.getApplicationContext(), new Entry.InitCallback() {
            @Override
            public void onSuccess() {
                Ut.logD(logPrefix + "SDK初始化已经成功.");

                // The anonymous listener captures this call's spId, listener and showNow, so every
                // later event of this ad goes to them, even if a later load passes others.
                videoAd = new InterstitialVideoAd(activity, spId,
                        new IInterstitialVideoAdListener() {
                            @Override
                            public void onAdShow() {
                                Ut.logD(logPrefix + "onAdShow.");
                                adReady = false;
                                Ut.vOnShow(spId);
                                if (null != listener)
                                    listener.onAdShow();

                                SdkConfig.track(SdkConfig.AdType.FullVideo, spId, false);
                            }

                            @Override
                            public void onAdFailed(int errorCode, String msg) {
                                adReady = false;
                                Ut.vOnFail(spId);
                                Ut.logD(logPrefix + "onAdFailed code:" + errorCode + " msg:" + msg);
                                if (null != listener)
                                    listener.onAdFailed(new HNAdError(errorCode, msg));
                            }

                            @Override
                            public void onAdClose() {
                                Ut.logD(logPrefix + "onAdClose.");
                                adReady = false;
                                Ut.vOnClose(spId);
                                if (null != listener) {
                                    listener.onAdDismissed();
                                }

                                // Runs after the dismissal is reported and uses extSpId as it
                                // stands at close time, not as it was at load.
                                SplashAdHelper.getInstance().showSplash2(extSpId);
                            }

                            @Override
                            public void onAdReady() {
                                Ut.logD(logPrefix + "onAdReady.");
                                Ut.vOnReady(spId);
                                adReady = true;
                                if (null != listener)
                                    listener.onAdReady();

                                // Only a load started by show has showNow set, so that ad is
                                // displayed as soon as it is ready, with zero delay.
                                if (showNow) {
                                    Ut.logD(logPrefix + "马上展示.");
                                    showFullVideoAd(0, spId);
                                }
                            }

                            @Override
                            public void onVideoPlayComplete() {
                                Ut.logD(logPrefix + "onVideoPlayComplete.");
                            }

                            @Override
                            public void onAdClick() {
                                Ut.logD(logPrefix + "onAdClick.");
                                Ut.vOnClick(spId);
                                if (null != listener)
                                    listener.onAdClick();

                                SdkConfig.track(SdkConfig.AdType.FullVideo, spId, true);
                            }

                            // The one-argument failure only logs. adReady is left as it was, and
                            // the listener is not told.
                            @Override
                            public void onAdFailed(String msg) {
                                Ut.logD(logPrefix + "onAdFailed:" + msg);
                            }
                        });

                // loadAd is posted to the main looper 100 ms after the ad is built instead of
                // being called directly.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Ut.logD(logPrefix + "全屏视频开始加载.");
                        videoAd.loadAd();
                    }
                }, 100L);
            }

            @Override
            public void onFailed(String msg) {
                Ut.logD(logPrefix + "SDK初始化失败:" + msg);
                if (null != listener)
                    listener.onAdFailed(new HNAdError(msg));

                // The listener has already received onAdFailed. On the first failure, onSuccess
                // runs after 1000 ms without calling initAd again, so the same listener may later
                // also get onAdReady. Later failures are only reported.
                if (!retried) {
                    Ut.logD(logPrefix + "SDK初始化太慢，给多一次机会重试.");
                    retried = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess();
                        }
                    }, 1000L);
                }
            }
        });


    }

    /**
     * Each lifecycle override calls super first and then the matching SplashAdHelper method, so
     * splash state follows the host activity.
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

        this.activity = ctx;
        parseExtSpId(adConfig);

        // When not ready, the ad loads with showNow and shows at zero delay. When ready, the delay
        // comes from the config, and optInt gives 0 if the key is missing.
        if (null == videoAd || !adReady)
            loadFullVideo(spId, listener, true);
        else
            showFullVideoAd(adConfig.optInt(AdConstants.SHOW_AD_DELAY_TIME_KEY), spId);
    }

    /**
     * SplashAdHelper.onCreate2 runs at once, with a null bundle. showAd runs after showAdDelayTime
     * ms on the main thread, so a delay of 500 shows half a second later, on whatever videoAd
     * holds then.
     */
    public void showFullVideoAd(final int showAdDelayTime, final String spId) {
        SplashAdHelper.getInstance().onCreate2(activity, null);

        Ut.logD(logPrefix + "广告延迟展示时间:" + showAdDelayTime);
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Ut.vShow(activity, AdConstants.AD_NAME, AdConstants.SDK_VERSION, SdkConfig.AdType.FullVideo.name(), spId);
                        Ut.logD(logPrefix + "开始调用oppo展示.");
                        videoAd.showAd();
                    }
                }, showAdDelayTime);
    }

}
