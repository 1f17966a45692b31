/*
 * Implements the IHNAd platform interface by logging calls rather than fetching ads. load and show
 * each rebuild logPrefix from the runtime class name, source position id, show target and activity
 * name, then log the call and its arguments; onDestroy and setVisibility reuse whatever prefix the
 * last load or show built. isReady always returns true.
 */
package com.hn.union.oppoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import org.json.JSONObject;

public class OppoAdImpl implements IHNAd {

	// 每个oppo广告的日志标识都不同, 需要使用该属性区分
	private String LOG_FORMAT = AdConstants.AD_NAME + "-" + AdConstants.SDK_VERSION
			+ "-%s-%s-%s-%s >>>>>>>>>>>> ";
	protected String logPrefix = "";

	@Override
	public void load(Activity act, ViewGroup adContainer, String showTgt, JSONObject posArgs, IHNAdListener listener) {
		// posArgs and act are both dereferenced before anything is logged, so neither can be null;
		// a missing srcPosId leaves its slot empty.
		logPrefix = String.format(LOG_FORMAT, this.getClass().getSimpleName(), posArgs.optString(AdConstants.SRC_POS_ID_KEY, ""),
				showTgt, act.getClass().getSimpleName());
		Ut.logD(logPrefix + "调用load.");
		Ut.logD(logPrefix + "参数:" + posArgs);
	}

	@Override
	public void show(Activity act, ViewGroup adContainer, String showTgt, JSONObject posArgs, IHNAdListener listener) {
		logPrefix = String.format(LOG_FORMAT, this.getClass().getSimpleName(), posArgs.optString(AdConstants.SRC_POS_ID_KEY, ""),
				showTgt, act.getClass().getSimpleName());
		Ut.logD(logPrefix + "调用show.");
		Ut.logD(logPrefix + "参数:" + posArgs);
	}

	@Override
	public boolean isReady() {
		return true;
	}


	@Override
	public void onDestroy(Activity act) {
		// Before any load or show, logPrefix is still the empty string, so the message carries no
		// identifiers.
		Ut.logD(logPrefix + "调用onDestroy.");
	}


	@Override
	public void onSaveInstanceState(Activity oAty, Bundle outState) {

	}

	@Override
	public void onConfigurationChanged(Activity oAty, Configuration newConfig) {

	}

	@Override
	public void onNewIntent(Activity oAty, Intent intent) {

	}

	@Override
	public void onResume(Activity oAty) {

	}

	@Override
	public void onPause(Activity oAty) {

	}

	@Override
	public void onStop(Activity oAty) {

	}

	@Override
	public void onRestart(Activity oAty) {

	}

	@Override
	public void onStart(Activity oAty) {
	}

	@Override
	public void setVisibility(boolean visible) {
		Ut.logD(logPrefix + "调用setVisibility:" + visible);
	}

	/**
	 * 用于调试
	 */
	protected void logStackTrace() {
		// The first entries are the stack-walking calls and this method itself; the callers follow
		// them.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();

		for (int i = 0; i < stack.length; i++) {
			Ut.logD(logPrefix + "调用栈[" + i + "]: " + stack[i].toString());
		}
	}

	@Override
	public void entryAdScenario(String showTgt) {

	}
}
