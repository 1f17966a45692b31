/*
 * Forwards the host activity's lifecycle, key, result and permission callbacks to the HNSplashMgr
 * singleton and decides whether each splash request reaches it. onCreate2 creates the splash with
 * a listener that only logs events. showSplash2 counts each request in a static counter and
 * forwards it only past the no-show threshold, after a percentage roll and up to a maximum count;
 * loadConfig replaces those three limits from JSON.
 */
package com.hn.union.oppoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.json.JSONObject;

public class SplashAdHelper {
    private static final String TAG = "spother";
    /**
     * Created eagerly when the class loads; getInstance also creates one if this field is null.
     */
    private static SplashAdHelper instance = new SplashAdHelper();


    //防御逻辑,调用次数未超过该值前不予显示
    private int noShowCount = 0;
    //防御逻辑,显示概率
    private int showProbability = 50;
    //防御逻辑,最大显示次数
    private int showMaxCount = 8;

    /**
     * Static, so it counts requests across the whole process, and loadConfig never resets it; it
     * rises by one on every showSplash2 call, including rejected ones.
     */
    private static int showCount;


    public static SplashAdHelper getInstance() {
        if (instance == null) {
            instance = new SplashAdHelper();
        }
        return instance;
    }

    private SplashAdHelper() {

    }

    protected void onRestart2() {
        HNSplashMgr.getInstance().onRestart();
    }

    protected void onResume2() {
        HNSplashMgr.getInstance().onResume();
    }

    protected void onPause2() {
        HNSplashMgr.getInstance().onPause();
    }


    protected void onDestroy2() {
        HNSplashMgr.getInstance().onDestroy();
    }

    protected void onStart2() {
        HNSplashMgr.getInstance().onStart();
    }

    protected void onStop2() {
        HNSplashMgr.getInstance().onStop();
    }


    /**
     * HNSplashMgr gets the key first; only when it returns false does the activity's own onKeyDown
     * handle it, and that result is returned.
     */
    public boolean onKeyDown2(Activity activity, int keyCode, KeyEvent event) {
        if (HNSplashMgr.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }
        return activity.onKeyDown(keyCode, event);
    }


    protected void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        HNSplashMgr.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult2(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        HNSplashMgr.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    /**
     * Passes onCreate to HNSplashMgr first, then creates the splash with a listener that writes
     * each event to logcat under the spother tag, then sets the entry class name to the literal
     * "nil".
     */
    protected void onCreate2(Activity activity, Bundle savedInstanceState) {
        HNSplashMgr.getInstance().onCreate(activity, savedInstanceState);
        HNSplashMgr.getInstance().createSplash(new IHNAdListener() {
            @Override
            public void onAdReady() {
                Log.i(TAG,"splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG,"splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG,"splash onAdDismissed");
            }

            @Override
            public void onAdShow() {
                Log.i(TAG,"splash onAdShow");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG,"splash onAdReward");
            }

            @Override
            public void onAdFailed(HNAdError hnAdError) {
                Log.i(TAG,"splash onAdFailed: "+hnAdError.toString());
            }
        });
        HNSplashMgr.getInstance().setSplashEntryClsNm("nil");
    }


    protected void onNewIntent2(Intent intent) {
        HNSplashMgr.getInstance().onNewIntent(intent);
    }


    public void onConfigurationChanged2(Configuration newConfig) {
        HNSplashMgr.getInstance().onConfigurationChanged(newConfig);
    }

    protected void onSaveInstanceState2(Bundle outState) {
        HNSplashMgr.getInstance().onSaveInstanceState(outState);
    }

    /**
     * The counter rises before any check, so rejected calls still count. With defaults 0, 50 and
     * 8, the first check always passes, each call then has a 50 in 100 chance, and from the 9th
     * call on nothing is shown even when the roll succeeds.
     */
    public void showSplash2(String showTgt) {

        showCount++;
        //是否显示开屏
        if (showCount < noShowCount) {
            Log.i(TAG, "splash mNoShowCount:" + showCount);
            return;
        }
        // 显示概率
        if (!AdConstants.rollProbability(showProbability)) {
            Log.i(TAG, "splash mProbability:" + showProbability);
            return;
        }

        // 最多显示次数 比如：最多显示 8次
        if (showCount > showMaxCount) {
            Log.i(TAG, "splash mMaxCount:" + showMaxCount);
            return;
        }

        HNSplashMgr.getInstance().showSplash(showTgt);
    }

    public void loadConfig(JSONObject args) {
        // A null object leaves the current limits unchanged.
        if (args == null) {
            return;
        }
        // Missing keys fall back to 0, 50 and 8. A configured probability or maximum of 0 is also
        // replaced by 50 or 8, so neither can be set to 0, while a negative or above-100
        // probability is kept and makes every roll fail.
        noShowCount = args.optInt(AdConstants.NO_SHOW_COUNT_KEY, 0);
        showProbability = args.optInt(AdConstants.SHOW_PROBABILITY_KEY, 50);
        if (showProbability == 0) {
            showProbability = 50;
        }
        showMaxCount = args.optInt(AdConstants.SHOW_MAX_COUNT_KEY, 8);
        if (showMaxCount == 0) {
            showMaxCount = 8;
        }
    }

}
