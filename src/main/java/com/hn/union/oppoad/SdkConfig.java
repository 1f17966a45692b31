/*
 * Holds two process-wide switches read from the host's init params, and sends show and click
 * reports for the adapter's ad types. init overwrites both flags on every call, so the last call
 * wins. track reads Entry.reportEnabled and Entry.currentContext, so it sends nothing while
 * reporting is off and otherwise uses whatever context Entry holds at that moment.
 */
package com.hn.union.oppoad;

import android.app.Activity;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNEventReportEntry;

import org.json.JSONObject;

/**
 * The adapter's global settings, read from the host's init params, and its show and click reports.
 */
public class SdkConfig {
    public static boolean isNewUserEventEnabled = false;
    public static boolean isOnlineTimeEnabled = false;

    public enum AdType { Banner, Interstitial, FullVideo }

    /**
     * params may be null; then both settings are off.
     */
    public static void init(Activity activity, JSONObject params) {
        // optBoolean gives false when the key is missing or its value is neither a boolean nor the
        // text true or false, so only an explicit true turns a setting on.
        isNewUserEventEnabled = params != null && params.optBoolean(AdConstants.NEW_USER_EVENT_KEY, false);
        isOnlineTimeEnabled = params != null && params.optBoolean(AdConstants.ONLINE_TIME_KEY, false);
        Ut.logI("newUserEvent:" + isNewUserEventEnabled + " onlineTime:" + isOnlineTimeEnabled);
    }

    public static void track(AdType type, String posId, boolean click) {
        if (!Entry.reportEnabled) {
            return;
        }
        // The report type is the enum constant's name, for example FullVideo, and the action is
        // click or show. The count is always "1", so a FullVideo click on v7 is reported as
        // FullVideo, v7, click, 1.
        HNEventReportEntry.setEventReportData(Entry.currentContext, type.name(), posId
                , AdConstants.AD_NAME, AdConstants.SDK_VERSION, click ? "click" : "show", "1", null);
    }
}
