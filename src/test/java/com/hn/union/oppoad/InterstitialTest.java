/*
 * Tests Interstitial, whose ad shows as a dialog with the ad view as the first child of the
 * dialog's content. The tests drive loading and showing by idling the main looper: a load needs
 * about 100 ms, and a show of a ready ad also waits showAdDelayTime first. Each test checks the
 * host's callbacks in order, and the show and click events reported.
 */
package com.hn.union.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private final Calls calls = new Calls();
    private final Interstitial interstitial = new Interstitial();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        activity = TestHost.activity().get();
    }

    @Test
    public void aReadyAdIsShownAfterItsDelayAndEveryCallbackReachesTheHost() throws Exception {
        JSONObject params = new JSONObject().put("extSpId", "sp9").put("showProbability", 100).put("showAdDelayTime", 500);
        interstitial.load(activity, null, "i1", params, calls);
        // Idling until the looper is empty completes the load.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isReady());

        interstitial.show(activity, null, "i1", params, calls);
        // With a 500 ms delay, 599 ms pass with no onAdShow, and the show arrives at 600 ms, which
        // is the delay plus 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
        assertEquals(Arrays.asList("onAdReady"), calls.names);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onAdReady", "onAdShow", "onAdClick", "onAdDismissed"), calls.names);
        assertEquals(Arrays.asList("Interstitial|i1|oppoad|5.6.0.beta|show|1",
                "Interstitial|i1|oppoad|5.6.0.beta|click|1"), TestHost.logs("HNEventReportEntry"));
        // extSpId with probability 100 sends sp9 to the host's splash.
        assertTrue(TestHost.logs("HNSplashMgr").contains("showSplash sp9"));
    }

    @Test
    public void anUnreadyAdIsLoadedThenShown() throws Exception {
        // A show on an ad that is not ready loads it first and shows within 100 ms, as no delay is
        // set.
        interstitial.show(activity, null, "i1", new JSONObject(), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("onAdReady", "onAdShow"), calls.names);
    }

    @Test
    public void aShowAfterTheAdClosedLoadsAgainAndReachesTheShowsListener() throws Exception {
        // The first round uses throwaway listeners, so calls holds only what the second show
        // produces.
        interstitial.load(activity, null, "i1", new JSONObject(), new Calls());
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.show(activity, null, "i1", new JSONObject(), new Calls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // After the close, a new show loads again, and both onAdReady and onAdShow reach this
        // show's listener.
        interstitial.show(activity, null, "i1", new JSONObject(), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("onAdReady", "onAdShow"), calls.names);
    }
}
