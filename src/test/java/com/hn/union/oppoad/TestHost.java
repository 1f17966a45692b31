/*
 * Resets the static state shared by Entry, SplashAdHelper and SdkConfig, and clears captured logs,
 * so that tests in one Robolectric sandbox start alike. It also builds a created Activity whose
 * content is a FrameLayout, which content() reads back, and an Entry bound to the application
 * context. logs() returns what ShadowLog captured. reset() has to run before a test builds
 * anything, because all of this state is static.
 */
package com.hn.union.oppoad;

import android.app.Activity;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests need of the host: a fresh adapter state in one Robolectric sandbox, an activity
 * whose content is a FrameLayout, and the messages that the stand-ins logged.
 */
public class TestHost {

    /** Clears the static state that the adapter keeps between tests of one sandbox. */
    public static void reset() throws Exception {
        Entry.envEnabled = true;
        Entry.reportEnabled = true;
        // All digits, so if this id reaches MobAdManager.init, that init answers onSuccess rather
        // than onFailed.
        Entry.appId = "123";
        Entry.lifecycleTracker = null;
        Entry.mainActivityName = null;
        Entry.currentContext = RuntimeEnvironment.getApplication();
        // These fields are written through reflection, unlike the fields above, which the test
        // assigns directly.
        for (String name : new String[]{"initializing", "initSucceeded", "reported2Min", "reported4Min"}) {
            set(Entry.class, name, false);
        }
        set(Entry.class, "waitMinutes", 0);
        set(SplashAdHelper.class, "showCount", 0);
        SdkConfig.isNewUserEventEnabled = false;
        SdkConfig.isOnlineTimeEnabled = false;
        // Without this, logs(tag) would also return messages from earlier tests in the same
        // sandbox.
        ShadowLog.clear();
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        // A renamed or missing field throws NoSuchFieldException here, so reset() fails loudly
        // rather than skipping it.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // The null target works only for static fields. A boxed Integer or Boolean is unboxed into
        // an int or boolean field.
        field.set(null, value);
    }

    public static ActivityController<Activity> activity() {
        // Only onCreate has run, so the activity is not yet started or resumed.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        controller.get().setContentView(new FrameLayout(controller.get()));
        return controller;
    }

    public static FrameLayout content(Activity activity) {
        // The framework's content frame holds the view set in activity(). getChildAt(0) gives null
        // if nothing was set, and the cast fails if that view is not a FrameLayout.
        return (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static Entry entry(JSONObject initParams, Calls calls) {
        Entry entry = new Entry();
        entry.mContext = RuntimeEnvironment.getApplication();
        entry.mInitParams = initParams;
        // Calls is assigned to mInitListener, so it must be a type that this field accepts.
        entry.mInitListener = calls;
        return entry;
    }

    /** The messages logged under a tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Items come in the order they were logged. A tag with no messages gives an empty list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
