// Stand-in for the host ad SDK's own ad, used as the feed ad (the host SDK is not served here).
// It logs what it is asked; a shown ad tells its listener onAdShow.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNAd {
    private static final String TAG = "HNAd";
    private final IHNAdListener listener;
    private final HNAdType type;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.listener = listener;
        this.type = type;
    }

    public void showAd(String posId) {
        Log.i(TAG, type + " showAd " + posId);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void setVisibility(boolean visible) {
        Log.i(TAG, type + " setVisibility " + visible);
    }

    public void onResume() {
        Log.i(TAG, type + " onResume");
    }

    public void onPause() {
        Log.i(TAG, type + " onPause");
    }

    public void onStart() {
        Log.i(TAG, type + " onStart");
    }

    public void onRestart() {
        Log.i(TAG, type + " onRestart");
    }

    public void onStop() {
        Log.i(TAG, type + " onStop");
    }

    public void onDestroy() {
        Log.i(TAG, type + " onDestroy");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, type + " onSaveInstanceState");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, type + " onNewIntent");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, type + " onConfigurationChanged");
    }
}
