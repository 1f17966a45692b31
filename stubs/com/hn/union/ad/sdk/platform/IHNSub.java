// Stand-in for the host ad SDK's plug-in interface (the host SDK is not served here):
// the application and activity events that the host hands to each plug-in.
package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public interface IHNSub {
    void onApplicationCreate();

    void onApplicationTerminate(Context context);

    void onApplicationLowMemory(Context context);

    void onApplicationConfigurationChanged(Context context, Configuration configuration);

    void onActivityCreate(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNotification(int resId, int type, JSONObject params);
}
