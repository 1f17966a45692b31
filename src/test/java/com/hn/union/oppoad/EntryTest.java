/*
 * Tests Entry's initialisation and lifecycle hooks under Robolectric. Entry keeps its state in
 * static fields such as appId, debugMode, newUser, envEnabled and lifecycleTracker, so
 * TestHost.reset runs before each test, and several tests set those fields directly to pick a
 * path. An initAd call answers either at once or only after the main looper is idled, which is why
 * the tests idle between calls.
 */
package com.hn.union.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.api.HNSplashActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    private final Calls calls = new Calls();

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
    }

    @Test
    public void applicationCreateReportsSuccessRegistersTrackerOnceAndSetsUpImageLoader() throws Exception {
        // TestHost.entry builds an Entry with these init params and this listener; oppo_isDebug
        // true is expected to set debugMode.
        Entry entry = TestHost.entry(new JSONObject().put("oppo_appid", "123").put("oppo_isDebug", true), calls);
        entry.onApplicationCreate();
        assertEquals(Collections.singletonList("onSuccess"), calls.names);
        assertTrue(Entry.debugMode);
        assertTrue(ImageLoader.getInstance().isInited());

        ActivityLifecycleTracker tracker = Entry.lifecycleTracker;
        // A second application create keeps the same tracker instance, so the lifecycle callbacks
        // are registered only once.
        entry.onApplicationCreate();
        assertSame(tracker, Entry.lifecycleTracker);
    }

    @Test
    public void applicationCreateFailsWith113WithoutAppIdAnd112WithoutOppoSdk() throws Exception {
        // A missing appId and an empty appId both fail with 113.
        TestHost.entry(new JSONObject(), calls).onApplicationCreate();
        TestHost.entry(new JSONObject().put("oppo_appid", ""), calls).onApplicationCreate();
        Entry noSdk = TestHost.entry(new JSONObject().put("oppo_appid", "123"), calls);
        // This Application's class loader has a null parent and defines no classes, so the SDK
        // classes cannot be found and the call fails with 112 although an appId is set.
        noSdk.mContext = new Application() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public ClassLoader getClassLoader() {
                return new ClassLoader(null) {
                };
            }
        };
        noSdk.onApplicationCreate();
        assertEquals(3, calls.names.size());
        assertTrue(calls.names.get(0).contains("code=113"));
        assertTrue(calls.names.get(1).contains("code=113"));
        assertTrue(calls.names.get(2).contains("code=112"));
    }

    @Test
    public void initAdFailsOnEmptyIdAndWhileRunningThenSucceedsAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty appId fails at once, before anything is posted.
        Entry.appId = "";
        Entry.initAd(app, calls);
        Entry.appId = "123";
        Entry.initAd(app, calls);
        // The second valid call fails straight away because the first init is still running, and
        // nothing completes until the looper is idled.
        Entry.initAd(app, calls);
        assertEquals(Arrays.asList("onFailed init fail,appId is empty.", "onFailed oppo正在初始化。。"), calls.names);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the pending init reports success, and a later initAd succeeds at once,
        // adding the second onSuccess.
        Entry.initAd(app, calls);
        assertEquals(Arrays.asList("onSuccess", "onSuccess"), calls.names.subList(2, 4));
    }

    @Test
    public void failedInitClearsStateForANewTry() {
        // A non-numeric id fails only once the looper runs. After that failure a numeric id starts
        // a new init that succeeds.
        Entry.appId = "not-a-number";
        Entry.initAd(RuntimeEnvironment.getApplication(), calls);
        shadowOf(Looper.getMainLooper()).idle();
        Entry.appId = "123";
        Entry.initAd(RuntimeEnvironment.getApplication(), calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.names.get(0).startsWith("onFailed app id is not a number"));
        assertEquals("onSuccess", calls.names.get(1));
    }

    @Test
    public void activityCreateLoadsSettingsAndMarksANewUserOnce() throws Exception {
        // newUserEvent and onlineTime reach SdkConfig through onActivityCreate, not
        // onApplicationCreate.
        Entry entry = TestHost.entry(new JSONObject().put("newUserEvent", true).put("onlineTime", true), calls);
        Activity activity = TestHost.activity().get();
        entry.onActivityCreate(activity);
        assertTrue(SdkConfig.isNewUserEventEnabled);
        assertTrue(SdkConfig.isOnlineTimeEnabled);
        assertTrue(Entry.newUser);
        // The first create also stores 1 under feedClN in the dcllssc preferences.
        assertEquals(1, activity.getSharedPreferences("dcllssc", 0).getInt("feedClN", 0));

        // After newUser is cleared, a second create leaves it false, so a user is marked only
        // once.
        Entry.newUser = false;
        entry.onActivityCreate(activity);
        assertFalse(Entry.newUser);
    }

    @Test
    public void henvFalseSilencesBannerAndInterstitial() throws Exception {
        Entry entry = TestHost.entry(new JSONObject(), calls);
        // Params without henv leave envEnabled true.
        entry.onNotification(0, 0, new JSONObject());
        assertTrue(Entry.envEnabled);
        // henv false switches ads off, so the banner and interstitial calls below produce no
        // callbacks and add no views.
        entry.onNotification(0, 0, new JSONObject().put("henv", false));

        Activity activity = TestHost.activity().get();
        FrameLayout content = TestHost.content(activity);
        Banner banner = new Banner();
        banner.load(activity, content, "b1", new JSONObject(), calls);
        banner.show(activity, content, "b1", new JSONObject(), calls);
        Interstitial interstitial = new Interstitial();
        interstitial.load(activity, content, "i1", new JSONObject(), calls);
        interstitial.show(activity, content, "i1", new JSONObject(), calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), calls.names);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void onlyTheMainActivitysDestroyTellsOppoSdkToExitAndInitThenRunsAgain() {
        Entry entry = new Entry();
        Activity main = TestHost.activity().get();
        // onResume records main as the main activity, so its destroy later is the one that counts.
        entry.onResume(main);
        // Passing a null listener is accepted.
        Entry.initAd(main, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying an activity of another class logs no exit, and the SDK stays initialised.
        entry.onDestroy(Robolectric.buildActivity(HNSplashActivity.class).create().get());
        assertEquals(Collections.singletonList("init 123 debug=false"), TestHost.logs("MobAdManager"));
        // Destroying the main activity logs exit, and the next initAd calls init again.
        entry.onDestroy(main);
        Entry.initAd(main, null);
        assertEquals(Arrays.asList("init 123 debug=false", "exit", "init 123 debug=false"), TestHost.logs("MobAdManager"));
    }
}
