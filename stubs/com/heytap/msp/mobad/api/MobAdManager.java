// Stand-in for the OPPO ad SDK's manager (an ad service, not rebuilt here). init answers on the main
// looper: success for a numeric app id, else failure; exit logs.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final String TAG = "MobAdManager";
    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, final String appId, InitParams params, final IInitListener listener) {
        Log.i(TAG, "init " + appId + " debug=" + params.debug);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId != null && appId.matches("\\d+")) {
                    listener.onSuccess();
                } else {
                    listener.onFailed("app id is not a number: " + appId);
                }
            }
        });
    }

    public void exit(Context context) {
        Log.i(TAG, "exit");
    }
}
