/*
 * Connects the MobAdManager ad SDK to the host framework's BaseEntry/IHNSub lifecycle hooks,
 * keeping all state in static fields that instances and callbacks share. onApplicationCreate reads
 * the app id and debug flag from mInitParams, reports to mInitListener, registers an activity
 * lifecycle tracker and configures ImageLoader, but the SDK itself is only initialized later
 * through initAd. The first non-splash activity seen in onResume becomes the main activity. Its
 * resume may trigger a delayed ad show through AdLoadConfig, and its destroy exits the SDK so that
 * the next initAd initializes it again. While a tracked activity is resumed, a one-second
 * main-thread timer reports online-time milestones and periodically saves the elapsed time.
 */
package com.hn.union.oppoad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNEventReportEntry;
import com.hn.union.ad.sdk.api.HNSplashActivity;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNSub;
import com.hn.union.ad.sdk.platform.InitListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class Entry extends BaseEntry implements IHNSub {
    public  static  boolean debugMode = false;
    public  static  boolean newUser = false;
    /**
     * True from the moment initAd calls the SDK's init until its listener answers; a second initAd
     * in that window fails at once instead of waiting.
     */
    private  static  boolean initializing = false;
    public static int bannerHeight;
    /**
     * Wall-clock time set in onApplicationCreate; every online-time threshold and the saved online
     * time are measured from it, so time spent paused counts too.
     */
    public static long appStartTime;
    public static boolean hasTestFile = false;// 测试环境标识

    private static final String ENV_KEY = "henv";
    /**
     * Last activity passed to onActivityCreate; the timer's event reports and saveOnlineTime use
     * it as their context.
     */
    public static Context currentContext;
    /**
     * Class name of the first non-splash activity resumed; onResume sets it once, and
     * onActivityResumed and onDestroy compare against it.
     */
    public static String mainActivityName;
    /**
     * Set by the init listener's success and cleared by its failure or by the main activity's
     * onDestroy; it gates both initAd's shortcut and the resume-time ad show.
     */
    private  static  boolean initSucceeded = false;

    public static boolean envEnabled = true;
    public static boolean reportEnabled = false;
    public  static  ActivityLifecycleTracker lifecycleTracker ;
    public static int bannerWidth;
    public static String appId;
    public static String bannerFeedId;

    /**
     * One-shot flags for the gameOnlineTime milestones; each is set when its event is sent and
     * never cleared, so each milestone is reported at most once per process.
     */
    private static boolean reported2Min;
    private static  boolean reported4Min;
    private static  boolean reported5Min;
    private static boolean reported8Min;
    private static boolean reported10Min;
    private static boolean reported15Min;
    private static boolean reported20Min;

    /**
     * Minutes after appStartTime at which the new-user event fires; onActivityCreate sets 2 for
     * new users, and the timer resets it to 0 once that time has passed, so the event goes at most
     * once.
     */
    private static int waitMinutes = 0;
    /**
     * Time of the latest pause of any tracked activity; it stays 0 until the first pause, which
     * onActivityResumed uses to tell a first entry from a return.
     */
    private static long lastPauseTime;
    public static long activityCreateTime;
    /**
     * Starts equal to appStartTime, so the first save comes a little over 10 seconds after start.
     */
    public static long lastSaveTime;


    /**
     * Bound to the main looper so the timer runs on the UI thread and onActivityPaused's
     * removeCallbacks cancels the posted timerTask.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs about once per second while posted and reposts itself at the end; pausing an activity
     * stops it and resuming restarts it.
     */
    private static Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            long curTime = System.currentTimeMillis();
            // waitMinutes*60*1000 converts minutes to milliseconds, so 2 gives 120000; waitMinutes
            // is reset to 0 whether or not the event was actually sent.
            if(waitMinutes>0 && (curTime-appStartTime)>=(waitMinutes*60*1000)){
                if(reportEnabled&&SdkConfig.isNewUserEventEnabled){
                    HNEventReportEntry.setEventReportData(currentContext, "", ""
                            , AdConstants.AD_NAME, AdConstants.SDK_VERSION, "newUserFirstRunTwoMin", "true", null);
                }
                waitMinutes = 0;
            }

            // The else-if chain sends at most one milestone per tick. For example, if the first
            // tick after a resume sees 11 minutes elapsed with nothing reported, it sends 2, then
            // 4, 5, 8 and 10 on the following ticks, one per second.
            if(reportEnabled&&SdkConfig.isNewUserEventEnabled){
                if(!reported2Min&&(curTime-appStartTime)>2*60*1000){
                    reported2Min =true;
                    Ut.logI("event自定义事件在线时长达到2分钟");
                    HNEventReportEntry.setEventReportData(currentContext, "", ""
                            ,AdConstants.AD_NAME, AdConstants.SDK_VERSION, "gameOnlineTime","2", null);
                }else if(!reported4Min&&(curTime-appStartTime)>4*60*1000){
                    reported4Min =true;
                    Ut.logI("event自定义事件在线时长达到4分钟");
                    HNEventReportEntry.setEventReportData(currentContext, "", ""
                            , AdConstants.AD_NAME, AdConstants.SDK_VERSION, "gameOnlineTime","4", null);
                }else if(!reported5Min&&(curTime-appStartTime)>5*60*1000){
                    reported5Min =true;
                    Ut.logI("event自定义事件在线时长达到5分钟");
                    HNEventReportEntry.setEventReportData(currentContext, "", ""
                            , AdConstants.AD_NAME, AdConstants.SDK_VERSION, "gameOnlineTime","5", null);
                }else if(!reported8Min&&(curTime-appStartTime)>8*60*1000){
                    reported8Min =true;
                    Ut.logI("event自定义事件在线时长达到8分钟");
                    HNEventReportEntry.setEventReportData(currentContext, "", ""
                            , AdConstants.AD_NAME, AdConstants.SDK_VERSION, "gameOnlineTime","8", null);
                }else if(!reported10Min&&(curTime-appStartTime)>10*60*1000){
                    reported10Min =true;
                    Ut.logI("event自定义事件在线时长达到10分钟");
                    HNEventReportEntry.setEventReportData(currentContext, "", ""
                            , AdConstants.AD_NAME, AdConstants.SDK_VERSION, "gameOnlineTime","10", null);
                }else if(!reported15Min&&(curTime-appStartTime)>15*60*1000){
                    reported15Min =true;
                    Ut.logI("event自定义事件在线时长达到15分钟");
                    HNEventReportEntry.setEventReportData(currentContext, "", ""
                            ,AdConstants.AD_NAME, AdConstants.SDK_VERSION, "gameOnlineTime","15", null);
                }else if(!reported20Min&&(curTime-appStartTime)>20*60*1000){
                    reported20Min =true;
                    Ut.logI("event自定义事件在线时长达到20分钟");
                    HNEventReportEntry.setEventReportData(currentContext, "", ""
                            ,AdConstants.AD_NAME, AdConstants.SDK_VERSION, "gameOnlineTime","20", null);
                }
            }

            // Checked on every tick, so saves happen roughly every 10 seconds while the timer runs
            // and not at all while it is removed.
            if((curTime-lastSaveTime)>1000*10){// 每10秒保存一次在线时长
                lastSaveTime = curTime;
                saveOnlineTime();
            }

            mainHandler.postDelayed(this,1000);
        }
    };

    /**
     * Stores the milliseconds elapsed since appStartTime, paused time included; it does nothing
     * unless the report class loaded and SdkConfig enables online time.
     */
    public static void saveOnlineTime(){
        if(reportEnabled&&SdkConfig.isOnlineTimeEnabled) {
            long onlineTime = System.currentTimeMillis()-appStartTime;
            Ut.logI("在线时长："+onlineTime);
            Ut.setLongParam(currentContext, "ots", "onlinetime", onlineTime, 1);
        }
    }

    static {
        // Sets hasTestFile when a file of that name exists at the external storage root; any
        // exception is printed and leaves the flag false.
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "11");
            if (file.exists()) {
                hasTestFile = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the name, version and permission fields inherited from BaseEntry, then passes this
     * instance to Ut.addSub.
     */
    public Entry(){
        this.sdkNm = AdConstants.AD_NAME;
        this.sdkVer = AdConstants.SDK_VERSION;
        this.sdkPermission = AdConstants.EMPTY_STRING_ARRAY;
        Ut.addSub(this);
    }


    /**
     * 初始化oppo广告sdk，结果通过回调返回
     *
     * @param context 上下文
     * @param callback 初始化回调
     */
    public static void initAd(Context context
            , final InitCallback callback) {
        // The checks run in this order: a missing appId fails, an earlier success succeeds at
        // once, and a pending init fails with an in-progress message; every path calls the
        // callback at most once.
        if(Ut.isStringEmpty(appId)) {
            if(callback != null) {
                callback.onFailed("init fail,appId is empty.");
            }
            return;
        }

        // After one success, later calls report success immediately without calling init again,
        // until the main activity's destroy has told the SDK to exit.
        if(initSucceeded) {
            if(callback != null) {
                callback.onSuccess();
            }
            return;
        }

        if(initializing) {
            if(callback != null) {
                callback.onFailed("oppo正在初始化。。");
            }
            return;
        }

        // Set before calling init so that a call arriving before the listener answers is turned
        // away; both listener paths clear it, so a failed init can be retried.
        initializing = true;
        // debugMode comes from mInitParams, read in onApplicationCreate.
        InitParams initParams = new InitParams.Builder().setDebug(debugMode).build();
        MobAdManager.getInstance().init(context, appId, initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                initSucceeded = true;
                initializing = false;
                if(callback != null) {
                    callback.onSuccess();
                }

                Ut.logI("oppo init success..");
            }

            @Override
            public void onFailed(String reason) {
                Ut.logE("init failed. msg:" + reason);
                initSucceeded = false;
                initializing = false;
                if(callback != null) {
                    callback.onFailed(reason);
                }
            }
        });
    }

    /**
     * 加载全局参数并标识新用户
     * @param activity 活动对象
     */
    @Override
    public void onActivityCreate(Activity activity) {
        Ut.logI(" init global params...");
        // The timer and saveOnlineTime report against this context.
        currentContext = activity;

        // 加载全局参数
        SdkConfig.init(activity,this.mInitParams);


        // 标识新用户
        if (Ut.getIntParam(activity, "feedClN", "dcllssc", 0, 1) == 0) {
            Ut.logI("is new p.");
            Ut.setIntParam(activity, "feedClN", "dcllssc", 1, 1);
            newUser = true;
            waitMinutes = 2;
        }
        // Overwritten on every onActivityCreate, so it holds the latest creation time.
        activityCreateTime = System.currentTimeMillis();

    }


    @Override
    public void onApplicationCreate() {
        // report aar是否集成了
        try{
            // Class.forName throws when the report class cannot be loaded, which leaves
            // reportEnabled false; all event and online-time reporting depends on this flag.
            Class.forName("com.hn.union.ad.sdk.api.HNEventReportEntry");
            Ut.logI("report ===================================== init");
            reportEnabled = true;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Both start from the same instant, so the online-time clock and the save interval share
        // one origin.
        lastSaveTime = appStartTime = System.currentTimeMillis();
        disableHiddenApiWarning();
        // 初始化参数
        // 读取appid
        if(this.mInitParams != null && this.mInitParams.has(AdConstants.OPPO_APP_ID_KEY)){
            appId = this.mInitParams.optString(AdConstants.OPPO_APP_ID_KEY);
            debugMode = this.mInitParams.optBoolean(AdConstants.OPPO_IS_DEBUG_KEY, false);
            if(!Ut.isStringEmpty(appId)){
                // 判断有没有主类
                if (Ut.getCls(this.mContext.getClassLoader(), AdConstants.MOB_AD_MANAGER_CLASS_NAME) == null) {
                    if(this.mInitListener != null){
                        this.mInitListener.onFail(new HNAdError(112, AdConstants.MSG_JAR_MAIN_CLASS_MISSING));
                    }
                } else {
                    // 尝试初始化
                    try {
                        // The try covers only the listener call, so an exception from the
                        // listener's onSuccess becomes an onFail with code 113.
                        if(this.mInitListener != null){
                            this.mInitListener.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        if(this.mInitListener != null){
                            this.mInitListener.onFail(new HNAdError(113, AdConstants.MSG_INIT_FAILED + e.getMessage()));
                        }
                    }
                }
            } else {
                if(this.mInitListener != null){
                    this.mInitListener.onFail(new HNAdError(113, AdConstants.MSG_APP_ID_EMPTY));
                }
            }
        } else {
            if(this.mInitListener != null){
                this.mInitListener.onFail(new HNAdError(113, AdConstants.MSG_APP_ID_EMPTY));
            }
        }

        // Static guard: the tracker is built and registered once per process.
        if(lifecycleTracker == null){
            lifecycleTracker = new ActivityLifecycleTracker(new ActivityLifecycleTracker.ActivityCallback() {

                @Override
                public void onActivityPaused(Activity activity) {
                    // 记录最后一次暂停时间
                    lastPauseTime = System.currentTimeMillis();
                    // remove 在线时长runnable
                    mainHandler.removeCallbacks(timerTask);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // 回到主Activity时根据暂停时间处理广告展示
                    if(!TextUtils.isEmpty(mainActivityName) && mainActivityName.equals(activity.getClass().getName())) {
                        // lastPauseTime is 0 until some activity has paused, so the first entry to
                        // the main activity shows nothing. A return with the SDK ready passes the
                        // pause time to AdLoadConfig.showDelayed.
                        if (initSucceeded && lastPauseTime > 0) {
                            AdLoadConfig.showDelayed(activity, lastPauseTime);
                        } else {
                            Ut.logI(initSucceeded ? "is first to enter activity" : "oppo init failed..");
                        }
                    }

                    // 推入在线时长runnable,每秒钟runnable接口内会判断在线时长
                    mainHandler.post(timerTask);
                }
            });

            ((Application)this.mContext).registerActivityLifecycleCallbacks(lifecycleTracker);
        }

        // init imageloader
        initImageLoader(mContext);

    }

    private void initImageLoader(Context context) {
        // The memory cache is capped at 2097152 bytes (2 MiB) with decoded images up to 480x800,
        // and the disk cache at 52428800 bytes (50 MiB) and 100 files. It uses 3 threads at
        // priority NORM_PRIORITY-2 = 3, LIFO order so the newest requests load first, and 5 s
        // connect and 30 s read timeouts.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2097152))
                .memoryCacheSize(2097152)
                .discCacheSize(52428800)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5000, 30000))
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Android P 及以上通过反射关闭隐藏API警告弹窗
     */
    private void disableHiddenApiWarning() {
        // P is API 28; older versions return at once.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread and sets
            // its mHiddenApiWarningShown field to true, so the platform treats the hidden-API
            // warning as already shown; any reflection failure is printed and skipped.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onApplicationTerminate(Context context) {

    }

    @Override
    public void onApplicationLowMemory(Context context) {

    }




    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration configuration) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Delegated unchanged to the SplashAdHelper singleton.
        SplashAdHelper.getInstance().onRequestPermissionsResult2(activity, requestCode, permissions, grantResults);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Delegated unchanged to the SplashAdHelper singleton.
        SplashAdHelper.getInstance().onActivityResult2(activity, requestCode, resultCode, data);

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onResume(Activity activity) {
        // 记录第一个非开屏页的Activity作为主Activity
        if(!(activity instanceof HNSplashActivity) && TextUtils.isEmpty(mainActivityName)){
            mainActivityName = activity.getClass().getName();
            Ut.logI("onResume mainActivityName=" + mainActivityName);
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // While mainActivityName is still null, equals returns false, so no activity can trigger
        // the exit.
        try {
            // Only the main activity's destroy tells the SDK to exit, and a later initAd then
            // inits it again. Exceptions are swallowed so teardown continues.
            if (activity.getClass().getName().equals(mainActivityName)) {
                MobAdManager.getInstance().exit(activity);
                initSucceeded = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotification(int resId, int type, JSONObject params) {
        // A missing henv key defaults to true and leaves envEnabled alone; only an explicit false
        // turns it off, and nothing here turns it back on.
        if(!params.optBoolean(ENV_KEY, true)) {
            Entry.envEnabled = false;
            Ut.logD("cshow.sp...");
        }
    }


    /**
     * Receives one outcome per initAd call: synchronously for the early returns, and from the
     * SDK's listener otherwise.
     */
    public interface InitCallback {
        void onSuccess();
        void onFailed(String reason);
    }

}
