// Stand-in for the host ad SDK's utility class (the host SDK is not served here).
package com.hn.union.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNSub;

import java.util.ArrayList;
import java.util.List;

public class Ut {
    private static final String TAG = "HNSdk";
    private static final String STAT_TAG = "HNStat";
    private static final List<IHNSub> subs = new ArrayList<>();

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    public static boolean isStringEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The class of that name from the loader, or null. */
    public static Class<?> getCls(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Keeps the sub; the host calls its application and activity events. */
    public static void addSub(IHNSub sub) {
        subs.add(sub);
    }

    public static List<IHNSub> getSubs() {
        return subs;
    }

    // mode is the host's own flag; the preferences are always private to the app.
    public static int getIntParam(Context context, String key, String spName, int def, int mode) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void setIntParam(Context context, String key, String spName, int value, int mode) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void setLongParam(Context context, String key, String spName, long value, int mode) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static boolean isScreenOriatationLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** No decoder here: the argument comes back unchanged. */
    public static String deCode(String s) {
        return s;
    }

    // The host's ad statistics, logged.
    public static void vLoad(Activity activity, String sdkNm, String sdkVer, String adType, String posId) {
        Log.i(STAT_TAG, "load " + sdkNm + " " + sdkVer + " " + adType + " " + posId);
    }

    public static void vShow(Activity activity, String sdkNm, String sdkVer, String adType, String posId) {
        Log.i(STAT_TAG, "show " + sdkNm + " " + sdkVer + " " + adType + " " + posId);
    }

    public static void vOnReady(String posId) {
        Log.i(STAT_TAG, "onReady " + posId);
    }

    public static void vOnShow(String posId) {
        Log.i(STAT_TAG, "onShow " + posId);
    }

    public static void vOnClick(String posId) {
        Log.i(STAT_TAG, "onClick " + posId);
    }

    public static void vOnClose(String posId) {
        Log.i(STAT_TAG, "onClose " + posId);
    }

    public static void vOnFail(String posId) {
        Log.i(STAT_TAG, "onFail " + posId);
    }
}
