// Stand-in for the host ad SDK's splash manager (the host SDK is not served here).
// It logs what it is asked; a shown splash tells the listener given to createSplash onAdShow.
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNSplashMgr {
    private static final String TAG = "HNSplashMgr";
    private static final HNSplashMgr instance = new HNSplashMgr();
    private IHNAdListener listener;

    public static HNSplashMgr getInstance() {
        return instance;
    }

    public void createSplash(IHNAdListener listener) {
        Log.i(TAG, "createSplash");
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String name) {
        Log.i(TAG, "setSplashEntryClsNm " + name);
    }

    public void showSplash(String posId) {
        Log.i(TAG, "showSplash " + posId);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    /** Consumes no key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown " + keyCode);
        return false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }
}
