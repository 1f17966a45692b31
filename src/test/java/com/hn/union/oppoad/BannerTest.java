/*
 * Exercises Banner in a Robolectric activity whose content FrameLayout gets a container as its
 * first child, and the shown banner goes inside that container. The tests drive the main looper by
 * hand, so posted loads, refreshes and callbacks run only when they idle. The private lastLoadTime
 * field is set by reflection to make the last load look old. Every banner in a test reports into
 * one shared Calls list, so expected sequences interleave the banners' callbacks in call order.
 */
package com.hn.union.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final Calls calls = new Calls();
    private final Banner banner = new Banner();
    private Activity activity;
    private FrameLayout content;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        activity = TestHost.activity().get();
        content = TestHost.content(activity);
    }

    /**
     * Assumes the container is content's first child. Before any show there may be none, and
     * getChildAt then returns null.
     */
    private ViewGroup adContainer() {
        return (ViewGroup) content.getChildAt(0);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showLoadsABannerIntoTheHostViewRefreshesAndAClickRebuilds() throws Exception {
        // A refresh time of 10 still refreshes only after 15 s, as the later waits show, so 15 s
        // acts as the floor.
        JSONObject params = new JSONObject().put("bannerRefreshTime", 10);
        banner.load(activity, content, "b1", params, calls);
        banner.show(activity, content, "b1", params, calls);
        idle();
        // The load and the show each report onAdReady, followed by one onAdShow. Only the show
        // produces an event line, and there is exactly one for b1.
        assertEquals(Arrays.asList("onAdReady", "onAdReady", "onAdShow"), calls.names);
        assertEquals(Collections.singletonList("Banner|b1|oppoad|5.6.0.beta|show|1"), TestHost.logs("HNEventReportEntry"));
        assertEquals(1, adContainer().getChildCount());

        // The refresh runs every 15 s at least, once the last load is 15 s old.
        Field lastLoadTime = Banner.class.getDeclaredField("lastLoadTime");
        lastLoadTime.setAccessible(true);
        // Zero makes the last load look long past. Even so, the 14 s wait adds no callback,
        // because the refresh first runs at 15 s.
        lastLoadTime.setLong(banner, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(3, calls.names.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Indexes 3 and 4 are the refresh's own onAdReady and onAdShow.
        assertEquals(Arrays.asList("onAdReady", "onAdShow"), calls.names.subList(3, 5));

        // The click destroys the shown banner and builds a new one, whose load within 15 s fails.
        View shown = adContainer().getChildAt(0);
        // performClick plays a user tap on the shown banner view.
        shown.performClick();
        idle();
        assertEquals("onAdClick", calls.names.get(5));
        // The rebuilt banner loads soon after the refresh, inside 15 s, so it fails with code 1010
        // instead of showing.
        assertTrue(calls.names.get(6).contains("code=1010"));
        // The clicked view is detached, and the container still holds exactly one child.
        assertTrue(shown.getParent() == null && adContainer().getChildCount() == 1);
    }

    @Test
    public void aHideWithin15sOfAShowOnlyHides() throws Exception {
        // Hiding soon after a show keeps the same ad view and only sets the container to GONE.
        banner.show(activity, content, "b1", new JSONObject(), calls);
        idle();
        // Calling setVisibility(true) on a banner that is already shown adds no view, so the child
        // read next is the one the show added.
        banner.setVisibility(true);
        View ad = adContainer().getChildAt(0);
        banner.setVisibility(false);
        assertEquals(View.GONE, adContainer().getVisibility());
        assertEquals(ad, adContainer().getChildAt(0));
    }

    @Test
    public void aLoadedBannerIsShownBySetVisibility() throws Exception {
        // A load alone shows nothing. setVisibility(true) then shows the loaded banner, giving two
        // onAdReady and one onAdShow.
        banner.load(activity, content, "b1", new JSONObject(), calls);
        banner.setVisibility(true);
        idle();
        assertEquals(Arrays.asList("onAdReady", "onAdReady", "onAdShow"), calls.names);
        assertEquals(1, adContainer().getChildCount());
    }

    @Test
    public void neitherAHiddenNorADestroyedBannerIsRefreshed() throws Exception {
        banner.show(activity, content, "b1", new JSONObject(), calls);
        idle();
        banner.setVisibility(false);
        // A second activity gives the destroyed banner its own content view, so each container can
        // be checked separately.
        Activity other = TestHost.activity().get();
        Banner destroyed = new Banner();
        destroyed.show(other, TestHost.content(other), "b2", new JSONObject(), calls);
        idle();
        // Both banners then get lastLoadTime 0, so only the hidden or destroyed state can keep
        // them from refreshing during the 16 s wait.
        destroyed.onDestroy(other);
        // As if the last loads were long ago.
        Field lastLoadTime = Banner.class.getDeclaredField("lastLoadTime");
        lastLoadTime.setAccessible(true);
        lastLoadTime.setLong(banner, 0);
        lastLoadTime.setLong(destroyed, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Only the two first shows' callbacks arrive, so neither banner refreshed.
        assertEquals(Arrays.asList("onAdReady", "onAdShow", "onAdReady", "onAdShow"), calls.names);
        // After the 16 s the hidden banner's container holds no view, even though nothing was
        // reloaded.
        assertEquals(0, adContainer().getChildCount());
        assertEquals(0, ((ViewGroup) TestHost.content(other).getChildAt(0)).getChildCount());
    }

    @Test
    public void feedSwitchHandsTheShowToTheFeedAndTogetherBannerKeepsTheBanner() throws Exception {
        // With feedSw the show goes to the feed ad f1, and nothing is added to content.
        banner.show(activity, content, "b1", new JSONObject().put("feedSw", true).put("myFeedId", "f1"), calls);
        assertEquals(0, content.getChildCount());
        // onPause reaches the feed as well, which is the second HNAd log line.
        banner.onPause(activity);
        assertEquals(Arrays.asList("FEED showAd f1", "FEED onPause"), TestHost.logs("HNAd"));

        // With togetherBanner as well, the feed logs showAd f2 and the banner still appears: a
        // container with one child is added.
        new Banner().show(activity, content, "b2", new JSONObject().put("feedSw", true)
                .put("myFeedId", "f2").put("togetherBanner", true), calls);
        idle();
        assertEquals("FEED showAd f2", TestHost.logs("HNAd").get(2));
        assertEquals(1, adContainer().getChildCount());
    }
}
