// Stand-in for the host ad SDK's event report (the host SDK is not served here): logs each event.
package com.hn.union.ad.sdk.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class HNEventReportEntry {
    private static final String TAG = "HNEventReportEntry";

    public static void setEventReportData(Context context, String adType, String posId, String sdkNm,
                                          String sdkVer, String event, String value, JSONObject extra) {
        Log.i(TAG, adType + "|" + posId + "|" + sdkNm + "|" + sdkVer + "|" + event + "|" + value);
    }
}
