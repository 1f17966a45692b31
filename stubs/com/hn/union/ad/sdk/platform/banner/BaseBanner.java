// Stand-in for the host ad SDK's banner base (the host SDK is not served here): IHNAd with empty bodies,
// and the layout the host gives a banner in its container.
package com.hn.union.ad.sdk.platform.banner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.json.JSONObject;

public class BaseBanner implements IHNAd {

    /** Full width, as high as its content: a new object each call. */
    protected ViewGroup.LayoutParams genLayoutParams(ViewGroup container, JSONObject adParams) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject adParams, IHNAdListener listener) {
    }

    @Override
    public void show(Activity activity, ViewGroup container, String posId, JSONObject adParams, IHNAdListener listener) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setVisibility(boolean visible) {
    }

    @Override
    public void entryAdScenario(String posId) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
