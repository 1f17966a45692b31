/*
 * Filters the Application's activity lifecycle events down to resumes and pauses and hands each to
 * the one ActivityCallback given at construction. Created, started, stopped, save-state and
 * destroyed events are dropped. Nothing arrives until the tracker is registered with an
 * Application.
 */
package com.hn.union.oppoad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands the Application's activity resumes and pauses to one callback; the other events are ignored.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Never null-checked, so a null callback makes the first resume or pause throw
     * NullPointerException.
     */
    private final ActivityCallback callback;

    public ActivityLifecycleTracker(ActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        callback.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callback.onActivityPaused(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Implemented by whoever builds the tracker; only these two events ever reach it.
     */
    public interface ActivityCallback {
        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);
    }
}
