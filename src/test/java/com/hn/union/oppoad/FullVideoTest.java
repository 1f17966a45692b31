/*
 * Tests FullVideo with time advanced by hand on the main looper. In these tests 100 ms is enough
 * for a load to finish, and the ad shows as a dialog whose dismissal closes it. A failed
 * initialisation is retried once, about a second later, and a later load gets no second retry.
 */
package com.hn.union.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullVideoTest {
    private final Calls calls = new Calls();
    private final FullVideo video = new FullVideo();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        activity = TestHost.activity().get();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showWithoutLoadLoadsShowsAndCloses() throws Exception {
        // Show with no prior load loads first and then shows. extSpId sp1 with showProbability 100
        // also sends sp1 to the host's splash by the end of the run.
        video.show(activity, null, "v1", new JSONObject().put("extSpId", "sp1").put("showProbability", 100), calls);
        idleFor(100);
        // Dismissing the dialog plays the user closing the ad; idleFor(0) then runs the callbacks
        // it posted.
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(0);
        assertEquals(Arrays.asList("onAdReady", "onAdShow", "onAdDismissed"), calls.names);
        assertEquals(Arrays.asList("FullVideo|v1|oppoad|5.6.0.beta|show|1"), TestHost.logs("HNEventReportEntry"));
        assertTrue(TestHost.logs("HNSplashMgr").contains("showSplash sp1"));
    }

    @Test
    public void aReadyAdIsShown() throws Exception {
        video.load(activity, null, "v1", new JSONObject(), calls);
        idleFor(100);
        video.show(activity, null, "v1", new JSONObject(), calls);
        idleFor(0);
        assertEquals(Arrays.asList("onAdReady", "onAdShow"), calls.names);
    }

    @Test
    public void anInitFailureIsRetriedOnce() throws Exception {
        // With a non-numeric appId the first load reports one failure as soon as the looper runs.
        Entry.appId = "not-a-number";
        video.load(activity, null, "v1", new JSONObject(), calls);
        idleFor(0);
        assertEquals(1, calls.names.size());
        // After 1100 ms the single retry has run, and the load reports onAdReady.
        idleFor(1100);
        assertEquals("onAdReady", calls.names.get(1));

        video.show(activity, null, "v1", new JSONObject(), calls);
        idleFor(0);
        // With the retry used up, this load fails. The fourth callback is a failure, and no other
        // arrives within 2 s.
        video.load(activity, null, "v1", new JSONObject(), calls);
        idleFor(2000);
        assertEquals(4, calls.names.size());
        assertTrue(calls.names.get(3).startsWith("onAdFailed"));
    }
}
