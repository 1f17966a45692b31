/*
 * Adapts the platform BannerAd to BaseBanner and can hand display over to a feed ad. load only
 * records its arguments, reads config and reports ready. show either forwards to the feed ad,
 * keeps a recently shown or already loaded banner, or builds the container and banner and starts a
 * main-thread refresh task. setVisibility hides, destroys or rebuilds the banner based on how long
 * it has been shown and on the isReady, isShown and isCallback flags that the SDK listener sets.
 * lastLoadTime and lastShowTime throttle loads and shows to 15 seconds each, and every public
 * entry point returns early while Entry.envEnabled is false.
 */
package com.hn.union.oppoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.banner.BaseBanner;

import org.json.JSONObject;

public class Banner extends BaseBanner {
    //用于日志统一输出
    protected static String logTag = "";
    /**
     * load and show fill the four %s slots with the class name, the source position id (empty when
     * absent), the position id and the activity name. The result goes into the static logTag, so
     * every instance logs with whichever tag was set last.
     */
    private static String logFormat = AdConstants.AD_NAME + "-" + AdConstants.SDK_VERSION + "-%s-%s-%s-%s >>>>>>>>>>>> ";
    public ViewGroup container;
    JSONObject adParams;
    IHNAdListener listener;
    String posId;
    private BannerAd bannerAd;
    private Activity activity;

    Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true only by onAdReady and cleared by the close, failure and show callbacks; together
     * with isShown it tells setVisibility that a loaded banner is still waiting unseen.
     */
    private boolean isReady = false;
    // 广告展现中
    private boolean isShown = false;
    // 广告回调
    private boolean isCallback = false;
    /**
     * Time of the last bannerAd.loadAd call. It starts at 0, so the first check in addAdView
     * passes; Math.abs makes a clock that moved backwards count by distance too.
     */
    private long lastLoadTime;
    /**
     * Set by setVisibility(true), not by onAdShow. show and setVisibility measure the show
     * interval from it.
     */
    private long lastShowTime;
    //交互间隔 load最快15秒， show最快15秒
    private long loadIntervalMs = 15000L;
    private long showIntervalMs = 15000L;
    private ViewGroup adContainer;
    /**
     * Last value passed to setVisibility; the refresh task skips loading while it is false.
     */
    private boolean visible = true;

    /**
     * When true, show and setVisibility forward to the feed ad, and they stop there unless
     * togetherBanner is also true.
     */
    private boolean feedSwitch = false;
    private boolean togetherBanner = false;
    /**
     * parseConfig also copies this into Entry.bannerFeedId; when it is null or empty, initFeed
     * creates no feed ad.
     */
    private String feedId;

    private HNAd feedAd;

    private boolean autoRefresh;            //是否自动刷新Banner
    /**
     * Stays 0 until show finds the refresh switch on, and autoRefreshBanner starts nothing while
     * it is 0.
     */
    private int refreshSeconds;             //自动刷新间隔多少秒
    private Handler refreshHandler;         //自动刷新控制器
    private Runnable refreshRunnable;       //自动刷新任务

    /**
     * Creates no ad. If Entry.envEnabled is false it returns before parseConfig and the listener
     * gets no callback; otherwise onAdReady is reported at once.
     */
    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject adParams, IHNAdListener listener) {
        super.load(activity, container, posId, adParams, listener);
        logTag = String.format(logFormat, getClass().getSimpleName(), adParams.optString(AdConstants.SRC_POS_ID_KEY, ""), posId, activity.getClass().getSimpleName());
        Ut.logD(logTag + "调用load.");
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.adParams = adParams;
        this.listener = listener;

        if (!Entry.envEnabled) {
            Ut.logD(logTag + "mz env");
            return;
        }
        parseConfig(adParams);

        if (listener != null) {
            listener.onAdReady();
        }
    }

    /**
     * Missing keys give false, false and null, which turns feed forwarding off.
     */
    private void parseConfig(JSONObject adParams) {
        feedSwitch = adParams.optBoolean(AdConstants.FEED_SW_KEY, false);
        togetherBanner = adParams.optBoolean(AdConstants.TOGETHER_BANNER_KEY, false);
        feedId = adParams.optString(AdConstants.MY_FEED_ID_KEY, null);
        Entry.bannerFeedId = feedId;
    }

    @Override
    public void show(final Activity activity, final ViewGroup container, final String posId, final JSONObject adParams, final IHNAdListener listener) {
        logTag = String.format(logFormat, getClass().getSimpleName(), adParams.optString(AdConstants.SRC_POS_ID_KEY, ""), posId, activity.getClass().getSimpleName());
        Ut.logD(logTag + "调用show.");

        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.adParams = adParams;
        this.listener = listener;

        if (!Entry.envEnabled) {
            Ut.logD(logTag + "mz env");
            return;
        }
        parseConfig(adParams);

        // 在需要在初始化
        if (feedSwitch && feedAd == null) {
            // initFeed returns without creating anything when feedId is empty or the activity is
            // null, and showFeedAd then does nothing.
            initFeed(activity, feedId);
        }

        if (feedSwitch) {
            Ut.logD(logTag + "Banner传导Feed show.");
            showFeedAd(feedId);
            // With togetherBanner false the feed fully replaces the banner, so no banner is loaded
            // and no refresh is scheduled.
            if (!togetherBanner) {
                Ut.logD(logTag + "不加载Banner，直接Feed展示.");
                return;
            }
        }

        if (null != adContainer) {
            // A banner shown less than showIntervalMs ago is kept and the listener gets onAdReady
            // again. For example, if it was shown at t=0, a show at t=10s returns here and a show
            // at t=16s goes on to reload.
            if (Math.abs(System.currentTimeMillis() - lastShowTime) < showIntervalMs && isShown) {
                Ut.logD(logTag + "没有展示够时间.继续展示.show");
                if (listener != null) {
                    listener.onAdReady();
                }
                return;
            }
        }

        // The switch defaults to on and the interval has a minimum of 15 seconds. A configured 10
        // or a missing key gives 15, while 30 stays 30.
        if (adParams.optBoolean(AdConstants.BANNER_REFRESH_SWITCH_KEY, true)) {
            Ut.logD(logTag + "内部自动刷新开关:开.");
            autoRefresh = true;
            refreshSeconds = adParams.optInt(AdConstants.BANNER_REFRESH_TIME_KEY, 15);
            if (refreshSeconds <= 15) {
                refreshSeconds = 15;
            }
            Ut.logD(logTag + "自动刷新时间:" + refreshSeconds);
        }

        // A banner whose onAdReady has arrived is kept, and show returns without loading or
        // starting the refresh task.
        if (null != bannerAd && bannerAd.getAdView() != null && isReady) {
            Ut.logD(logTag + "有加载好的Banner");
            return;
        }

        loadBanner(posId, adParams, listener);

        // Runs after the load, so the first refresh tick comes refreshSeconds after this load.
        autoRefreshBanner();
    }

    /**
     * Starts at most one repeating task per instance because refreshHandler doubles as the started
     * flag, so repeated show calls do not stack runnables. onDestroy nulls it, which lets a later
     * show start a new task.
     */
    public void autoRefreshBanner() {
        if (refreshSeconds > 0 && refreshHandler == null) {
            refreshHandler = new Handler(Looper.getMainLooper());
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    Ut.logD(logTag + "调用自动刷新-开始刷新");
                    // A tick while hidden or inside loadIntervalMs skips the load but still
                    // reschedules.
                    if (visible && Math.abs(lastLoadTime - System.currentTimeMillis()) > loadIntervalMs) {
                        // Uses the posId, adParams and listener fields as left by the latest load
                        // or show call.
                        loadBanner(posId, adParams, listener);
                    } else {
                        Ut.logD(logTag + "刷新间隔没有到，先不刷新.");
                    }
                    //重复刷新
                    refreshHandler.postDelayed(this, refreshSeconds * 1000);
                }
            };
            // The first tick is delayed by the full interval; for 15 that is 15000 ms.
            refreshHandler.postDelayed(refreshRunnable, refreshSeconds * 1000);
        }
    }

    /**
     * The flag is stored before the env and feed checks, so the refresh task sees it even when
     * this method returns early.
     */
    @Override
    public void setVisibility(boolean visibility) {
        Ut.logD(logTag + "调用setVisibility:" + visibility);
        visible = visibility;

        if (!Entry.envEnabled) {
            Ut.logD(logTag + "mz env");
            return;
        }

        if (feedSwitch) {
            Ut.logD(logTag + "Banner传导Feed 隐藏/展示." + visibility);
            setFeedShow(visibility);
            if (!togetherBanner) {
                Ut.logD(logTag + "不共存，不展示Banner.");
                return;
            }
        }

        Ut.logD(logTag + "isReady:" + isReady + " isShow:" + isShown + " isCallback:" + isCallback);
        // Hiding within showIntervalMs of the last show only sets the container GONE and keeps the
        // banner. If shown at t=0, a hide at t=5s just hides it, while a hide at t=20s goes on to
        // the destroy path. adContainer must already have been built by show.
        if (!visibility && Math.abs(System.currentTimeMillis() - lastShowTime) < showIntervalMs) {
            Ut.logD(logTag + "没有展示够时间.暂时隐藏");
            adContainer.setVisibility(View.GONE);
            return;
        }
        if (!visibility) {
            // 隐藏
            Ut.logD(logTag + "隐藏操作.");
            // Until the current banner gets its first SDK callback (createBannerAd resets
            // isCallback), a hide does nothing, not even hide the container.
            if (!isCallback) {
                Ut.logD(logTag + "还未回调，终止操作.");
                return;
            }

            Ut.logD(logTag + "isReady:" + isReady + " isShow:" + isShown + " isCallback:" + isCallback);
            // A loaded but not yet displayed banner is kept for a later show and only hidden.
            if (isReady && !isShown) {
                Ut.logD(logTag + "准备好了，但是没有展示，终止销毁.");
                Ut.logD(logTag + "按要求隐藏.");
                adContainer.setVisibility(View.GONE);
                return;
            }
            //准备好也展示进行了就销毁
            if (null != bannerAd) {
                Ut.logD(logTag + "销毁广告.");
                // Nulling bannerAd makes the next show or setVisibility(true) build a new banner;
                // the emptied container stays attached.
                bannerAd.destroyAd();
                bannerAd = null;
            }
            if (null != adContainer) {
                Ut.logD(logTag + "清空容器.");
                adContainer.removeAllViews();
            }

        } else {
            // 显示
            Ut.logD(logTag + "显示操作.");
            if (null != activity) {
                // The show request is reported on every setVisibility(true), before the interval
                // check.
                Ut.vShow(activity, AdConstants.AD_NAME, AdConstants.SDK_VERSION, SdkConfig.AdType.Banner.name(), posId);
            }
            // Within the interval the current banner is only made visible again, with no reload.
            if (Math.abs(System.currentTimeMillis() - lastShowTime) < showIntervalMs) {
                Ut.logD(logTag + "没有展示够时间.继续展示");
                adContainer.setVisibility(View.VISIBLE);
                return;
            }
            // Reveals a banner the SDK readied without displaying it, and restarts the show
            // interval from now.
            if (isReady && !isShown) {
                Ut.logD(logTag + "准备好了，但是没有展示，开始展示.(这里可能是渠道自刷新产生)");
                adContainer.setVisibility(View.VISIBLE);
                lastShowTime = System.currentTimeMillis();
                return;
            } else {
                // Before the first show there is no container yet; loadBanner adds it.
                if (null != adContainer) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                // lastShowTime is set before loading, so a hide within the next showIntervalMs
                // only hides the container.
                lastShowTime = System.currentTimeMillis();
            }
            // loadBanner re-adds the container and uses the activity and container fields, so
            // these must be set by an earlier load or show.
            loadBanner(posId, adParams, listener);
        }
    }

    /**
     * Creates the feed HNAd once per instance; its listener only logs, so feed results never reach
     * this banner's listener.
     */
    private void initFeed(Activity activity, String adId) {
        Ut.logD(logTag + "初始化转换Feed:" + adId);
        if(TextUtils.isEmpty(adId)){
            Ut.logD(logTag + "转换Feed id为空.");
            return;
        }
        if(activity == null){
            Ut.logD(logTag + "转换Feed activity为空.");
            return;
        }
        if (feedAd == null) {
            feedAd = new HNAd(activity, new IHNAdListener() {

                @Override
                public void onAdReady() {
                    Ut.logD(logTag + "转换Feed - onAdReady");
                }

                @Override
                public void onAdClick() {
                    Ut.logD(logTag + "转换Feed - onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Ut.logD(logTag + "转换Feed - onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Ut.logD(logTag + "转换Feed - onAdReward");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Ut.logD(logTag + "转换Feed - onAdFailed:" + error);
                }

                @Override
                public void onAdShow() {
                    Ut.logD(logTag + "转换Feed - onAdShow");
                }
            }, HNAdType.FEED);
        }
    }



    /**
     * The container is attached first and the banner created after it. If getAdView returns null,
     * addAdView is skipped, so loadAd is not called and no callback arrives.
     */
    private void loadBanner(String posId, JSONObject adParams, IHNAdListener listener) {
        //先添加容器到布局
        addContainer(adParams);
        // 后加载View
        bannerAd = createBannerAd(posId, listener);
        if (bannerAd.getAdView() != null) {
            addAdView(adParams);
        }

    }

    /**
     * Destroys any previous banner and resets isCallback, so setVisibility(false) ignores the new
     * banner until its first callback.
     */
    private BannerAd createBannerAd(final String posId, final IHNAdListener listener) {
        if (null != bannerAd) {
            Ut.logD(logTag + "系统Banner 已有对象销毁.");
            bannerAd.destroyAd();
        }
        Ut.logD(logTag + "系统Banner 创建.");
        isCallback = false;
        bannerAd = new BannerAd(activity, posId);
        bannerAd.setAdListener(new IBannerAdListener() {
            // Each callback sets isCallback. Ready gives isReady true and isShown false, show
            // gives the reverse, and close or failure clears both.
            @Override
            public void onAdReady() {
                isCallback = true;
                isReady = true;
                isShown = false;
                Ut.logD(logTag + "系统Banner onAdReady.");
                Ut.vOnReady(posId);
                if (listener != null) {
                    listener.onAdReady();
                }
            }

            @Override
            public void onAdClose() {
                isCallback = true;
                isReady = false;
                isShown = false;
                Ut.logD(logTag + "系统Banner onAdClose.");
                Ut.vOnClose(posId);
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                isCallback = true;
                isReady = false;
                isShown = false;
                Ut.logD(logTag + "系统Banner onAdFailed code:" + errorCode + " msg:" + msg);
                Ut.vOnFail(posId);
                if (listener != null) {
                    listener.onAdFailed(new HNAdError(errorCode, msg));
                }
            }

            // This failure variant only updates the flags; it neither reports nor notifies the
            // listener.
            @Override
            public void onAdFailed(String msg) {
                isCallback = true;
                isReady = false;
                isShown = false;
                Ut.logD(logTag + "系统Banner onAdFailed:" + msg);
            }

            @Override
            public void onAdShow() {
                isCallback = true;
                isReady = false;
                isShown = true;
                Ut.logD(logTag + "系统Banner onAdShow.");
                if (container != null) {
                    Ut.logD(logTag + "Container可见性:" + adContainer.getVisibility());
                }
                Ut.vOnShow(posId);
                if (listener != null) {
                    listener.onAdShow();
                }
                SdkConfig.track(SdkConfig.AdType.Banner, posId, false);
                View adView = bannerAd.getAdView();

                if (adView != null) {
                    // Stores the displayed size in Entry's static fields; Android returns 0 for a
                    // view that has not been laid out yet.
                    Entry.bannerWidth = adView.getWidth();
                    Entry.bannerHeight = adView.getHeight();
                }
            }

            @Override
            public void onAdClick() {
                isCallback = true;
                Ut.logD(logTag + "系统Banner onAdClick.");
                Ut.vOnClick(posId);
                if (listener != null) {
                    listener.onAdClick();
                }
                SdkConfig.track(SdkConfig.AdType.Banner, posId, true);

                Ut.logD(logTag + "系统Banner 自动销毁操作.");
                // A click hides and then shows again. Within showIntervalMs of the last show, this
                // only toggles GONE and VISIBLE. Later, if isShown is true, the hide destroys the
                // banner and the show loads a new one.
                setVisibility(false);
                Ut.logD(logTag + "系统Banner 自动重建操作.");
                setVisibility(true);

            }
        });
        return bannerAd;
    }

    /**
     * 添加整个展示容器
     */
    private void addContainer(JSONObject adParams) {
        // One RelativeLayout is reused for the instance's lifetime. It is created once; after that
        // it is emptied and detached before being re-added, because Android throws when adding a
        // view that already has a parent.
        if (null == adContainer) {
            adContainer = new RelativeLayout(activity);
            Ut.logD(logTag + "Banner的展示容器新建");
        } else if (null != adContainer.getParent()) {
            adContainer.removeAllViews();
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
            Ut.logD(logTag + "Banner的展示容器清空");
        }
        // Index -1 appends the container after the existing children of the host container.
        container.addView(adContainer, -1, genLayoutParams(container, adParams));
        Ut.logD(logTag + "添加Banner的展示容器.");
    }

    // 在容器内添加广告view
    private void addAdView(JSONObject adParams) {
        View adView = bannerAd.getAdView();//获取Banner广告view
        ViewGroup.LayoutParams layoutParams = genLayoutParams(container, adParams);//创建Banner广告view的布局

        // In landscape the width is set to the display's heightPixels, which is its shorter side
        // in that orientation.
        if (Ut.isScreenOriatationLandscape(activity)) {
            Ut.logD(logTag + "系统Banner 横板状态.");
            layoutParams.width = activity.getResources().getDisplayMetrics().heightPixels;
        } else {
            Ut.logD(logTag + "系统Banner 竖版状态.");
        }

        Ut.logD(logTag + "系统Banner 添加到容器 可见性为:" + adContainer.getVisibility());
        adContainer.addView(adView, layoutParams);//将banner广告view添加到adContainer容器中

        // Loads are throttled. If the last load was at t=0, a load at t=10s fails with code 1010
        // and the added view gets no request, while one at t=16s loads.
        if (Math.abs(lastLoadTime - System.currentTimeMillis()) > loadIntervalMs) {
            bannerAd.loadAd(); //向广告服务器请求广告数据
            lastLoadTime = System.currentTimeMillis();
            if (null != activity) {
                Ut.vLoad(activity, AdConstants.AD_NAME, AdConstants.SDK_VERSION, SdkConfig.AdType.Banner.name(), posId);
            }
        } else {
            Ut.logD(logTag + "load太快了，中断操作.");
            if (listener != null) {
                listener.onAdFailed(new HNAdError(1010, "load太快"));
            }
        }

    }

    /**
     * Lifecycle calls reach the feed ad. Only onDestroy also stops the refresh and destroys
     * bannerAd.
     */
    @Override
    public void onResume(Activity activity) {
        if (null != feedAd) {
            feedAd.onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (null != feedAd) {
            feedAd.onPause();
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (null != feedAd) {
            feedAd.onStart();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (null != feedAd) {
            feedAd.onRestart();
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (null != feedAd) {
            feedAd.onStop();
        }
    }

    /**
     * Removing the callbacks and nulling refreshHandler stops the refresh loop and lets a later
     * show start a new one.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (null != refreshHandler) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler = null;
        }
        if (null != bannerAd) {
            bannerAd.destroyAd();
            bannerAd = null;
        }
        if (null != feedAd) {
            feedAd.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (null != feedAd) {
            feedAd.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (null != feedAd) {
            feedAd.onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (null != feedAd) {
            feedAd.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Does nothing when no feed ad was created, for example when feedId was empty.
     */
    public void showFeedAd(String feedId) {
        if (null != feedAd) {
            feedAd.showAd(feedId);
        }
    }

    /**
     * Does nothing without a feed ad; otherwise it passes the visibility straight to it.
     */
    public void setFeedShow(boolean show) {
        if (null != feedAd) {
            feedAd.setVisibility(show);
        }
    }

}
