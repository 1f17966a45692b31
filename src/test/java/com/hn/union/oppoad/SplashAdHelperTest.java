/*
 * Tests the shared SplashAdHelper instance, whose showSplash2 hands a splash to the host only when
 * the gates set by loadConfig pass. The gates are a number of calls to skip, a maximum call number
 * and a percentage. Because the instance is shared, setUp resets the host and calls onCreate2 with
 * a fresh activity before each test. A show is detected by counting HNSplashMgr log lines before
 * and after each call.
 */
package com.hn.union.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdHelperTest {
    private final SplashAdHelper helper = SplashAdHelper.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        activity = TestHost.activity().get();
        helper.onCreate2(activity, null);
    }

    /** Which of n calls in a row reach the host's splash, counted from 1. */
    private List<Integer> shownOf(int n) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // Counting lines rather than searching for a text catches a show whatever id it
            // carries.
            int before = TestHost.logs("HNSplashMgr").size();
            helper.showSplash2("sp");
            if (TestHost.logs("HNSplashMgr").size() > before) {
                shown.add(i);
            }
        }
        return shown;
    }

    @Test
    public void aSplashThatPassesTheGatesGoesToTheHostSplash() throws Exception {
        // Probability 100 with the default counts shows on the first call, and the host's splash
        // also reports onAdShow.
        helper.loadConfig(new JSONObject().put("showProbability", 100));
        helper.showSplash2("sp1");
        assertTrue(TestHost.logs("HNSplashMgr").contains("showSplash sp1"));
        assertTrue(TestHost.logs("spother").contains("splash onAdShow"));
    }

    @Test
    public void noShowCountAndShowMaxCountGateByCallCount() throws Exception {
        helper.loadConfig(new JSONObject().put("noShowCount", 3).put("showProbability", 100).put("showMaxCount", 4));
        // noShowCount 3 skips calls 1 and 2, and showMaxCount 4 stops after call 4, so of 6 calls
        // only 3 and 4 show.
        assertEquals(Arrays.asList(3, 4), shownOf(6));
    }

    @Test
    public void probabilityOver100NeverShows() throws Exception {
        helper.loadConfig(new JSONObject().put("showProbability", 101));
        // 101 is out of range and never passes, the same as in rollProbability.
        assertEquals(new ArrayList<Integer>(), shownOf(5));
    }

    @Test
    public void zeroIsReadAsTheDefault() throws Exception {
        helper.loadConfig(new JSONObject().put("showProbability", 100).put("showMaxCount", 0));
        // showMaxCount 0 falls back to a default that lets calls 1 to 8 of the 10 show.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), shownOf(10));

        // Probability 0 is read as 50: some of 200 calls show, and some don't.
        helper.loadConfig(new JSONObject().put("showProbability", 0).put("showMaxCount", 1000));
        int shown = shownOf(200).size();
        // Bounds are used instead of an exact count because the roll is random; at 50 %, 0 or 200
        // shows out of 200 are all but impossible.
        assertTrue(shown > 0 && shown < 200);
    }

    @Test
    public void lifecycleKeyResultAndPermissionCallsAreForwarded() {
        // These calls all end in the host splash manager's log. onKeyDown2 returns false for key
        // A, which is logged as its code 29, and RESULT_OK is logged as -1.
        new Interstitial().onPause(activity);
        assertFalse(helper.onKeyDown2(activity, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        Entry entry = new Entry();
        entry.onActivityResult(activity, 7, Activity.RESULT_OK, null);
        entry.onRequestPermissionsResult(activity, 8, new String[0], new int[0]);
        List<String> logs = TestHost.logs("HNSplashMgr");
        assertEquals(Arrays.asList("onPause", "onKeyDown 29", "onActivityResult 7 -1", "onRequestPermissionsResult 8"),
                logs.subList(logs.size() - 4, logs.size()));
    }
}
