/*
 * Tests the new-user and online-time reports, which are made while the main activity is resumed
 * and stop once it pauses. The tests push Entry's static timestamps back to fake elapsed time and
 * read the reports from the HNEventReportEntry log.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OnlineTimeTest {

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
    }

    @Test
    public void resumedMainActivityRunsTheTimerUntilPaused() throws Exception {
        Entry entry = TestHost.entry(new JSONObject().put("oppo_appid", "123")
                .put("newUserEvent", true).put("onlineTime", true), new Calls());
        entry.onApplicationCreate();
        ActivityController<Activity> controller = TestHost.activity();
        entry.onActivityCreate(controller.get());
        entry.onResume(controller.get());
        // onResume stores the resumed activity's class name as the main activity.
        assertEquals(Activity.class.getName(), Entry.mainActivityName);

        // Both times are set 150 s back, making the app look 2.5 minutes old. That is past the
        // two-minute new-user mark and is reported as 2 whole minutes online.
        Entry.appStartTime = Entry.lastSaveTime = System.currentTimeMillis() - 150_000;
        // The controller makes Robolectric deliver real start and resume callbacks, and idling
        // then runs the pending work once.
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("||oppoad|5.6.0.beta|newUserFirstRunTwoMin|true",
                "||oppoad|5.6.0.beta|gameOnlineTime|2"), TestHost.logs("HNEventReportEntry"));
        long saved = controller.get().getSharedPreferences("onlinetime", 0).getLong("ots", 0);
        // The saved time under ots in the onlinetime preferences is at least the 150 s faked
        // above.
        assertTrue(saved >= 150_000);

        controller.pause();
        ShadowLog.clear();
        // Another 150 s are taken off after the pause, yet 5 s of idling reports nothing, because
        // the paused main activity stops the timer.
        Entry.appStartTime -= 150_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Collections.emptyList(), TestHost.logs("HNEventReportEntry"));
    }
}
