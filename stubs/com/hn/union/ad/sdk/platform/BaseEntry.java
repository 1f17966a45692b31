// Stand-in for the host ad SDK's plug-in base (the host SDK is not served here): the host sets these fields.
package com.hn.union.ad.sdk.platform;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseEntry {
    public String sdkNm;
    public String sdkVer;
    public String[] sdkPermission;
    public Context mContext;
    public JSONObject mInitParams;
    public InitListener mInitListener;
}
