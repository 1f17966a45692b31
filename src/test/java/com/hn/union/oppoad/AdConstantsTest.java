/*
 * Pins the edges of AdConstants.rollProbability, which takes a percentage: 0, negatives and
 * anything above 100 never pass, and 100 always does.
 */
package com.hn.union.oppoad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConstantsTest {

    @Test
    public void zeroOrLessAndOver100NeverRoll_100Always() {
        // Repeated 100 times because the roll is random, and a single pass could succeed by
        // chance.
        for (int i = 0; i < 100; i++) {
            assertFalse(AdConstants.rollProbability(0));
            assertFalse(AdConstants.rollProbability(-1));
            assertFalse(AdConstants.rollProbability(101));
            assertTrue(AdConstants.rollProbability(100));
        }
    }
}
