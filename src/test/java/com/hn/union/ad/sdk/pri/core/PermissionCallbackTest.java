/*
 * Checks what a SplashAd does once its permission request is answered, with the permission granted
 * or denied on Robolectric's shadow application. A grant leads to a load with the id given to the
 * constructor, and for the SPLASH type a countdown that ends in a dismissal. A refusal yields a
 * single failure with code 103.
 */
package com.hn.union.ad.sdk.pri.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.oppoad.Calls;
import com.hn.union.oppoad.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionCallbackTest {
    private final Calls calls = new Calls();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        activity = TestHost.activity().get();
    }

    @Test
    public void aGrantLoadsTheResolvedPosIdAndStartsTheCountdownForASplash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The load log expects the constructor's id sp1 followed by the third argument x. The
        // second argument, given, does not appear in the logged load.
        new SplashAd(activity, HNAdType.SPLASH, "sp1", calls).requestPermission(Manifest.permission.READ_PHONE_STATE, "given", "x");
        // A FEED-typed SplashAd reports into the same Calls list, so two onAdReady are expected
        // but only one onAdDismissed.
        new SplashAd(activity, HNAdType.FEED, "f1", calls).requestPermission(Manifest.permission.READ_PHONE_STATE, "given", "y");
        // Runs everything posted to the main looper, including the countdown, so the dismissal is
        // recorded before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdReady", "onAdReady", "onAdDismissed"), calls.names);
        assertTrue(TestHost.logs("HNSdk").containsAll(Arrays.asList("splash loadAd sp1 x", "splash loadAd f1 y")));
    }

    @Test
    public void aRefusalReports103() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        new SplashAd(activity, HNAdType.SPLASH, "sp1", calls).requestPermission(Manifest.permission.READ_PHONE_STATE, "given", "x");
        // The refusal calls back at once, without idling the looper, and nothing else follows it.
        assertEquals(1, calls.names.size());
        assertTrue(calls.names.get(0).startsWith("onAdFailed HNAdError{code=103"));
    }
}
