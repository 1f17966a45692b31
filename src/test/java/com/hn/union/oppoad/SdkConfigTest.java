/*
 * Tests SdkConfig's two static methods after TestHost.reset restores the shared state. track is
 * checked through the HNEventReportEntry log: with reporting on, a FullVideo click yields one line
 * with type, id and click, and once Entry.reportEnabled is cleared a banner show adds nothing.
 */
package com.hn.union.oppoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
    }

    @Test
    public void trackReportsTypePosIdAndClickOnlyWhileReportingIsOn() {
        SdkConfig.track(SdkConfig.AdType.FullVideo, "v7", true);
        Entry.reportEnabled = false;
        SdkConfig.track(SdkConfig.AdType.Banner, "b7", false);
        assertEquals(Collections.singletonList("FullVideo|v7|oppoad|5.6.0.beta|click|1"), TestHost.logs("HNEventReportEntry"));
    }

    @Test
    public void initWithoutParamsTurnsBothSettingsOff() {
        SdkConfig.isNewUserEventEnabled = SdkConfig.isOnlineTimeEnabled = true;
        // A null params object turns both flags off even when they were on.
        SdkConfig.init(TestHost.activity().get(), null);
        assertFalse(SdkConfig.isNewUserEventEnabled || SdkConfig.isOnlineTimeEnabled);
    }
}
