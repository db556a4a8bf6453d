/*
 * Checks SeekBarPreference's drag handling with a minimum of 10 and a step of 5: progress 23 gives
 * 20, 12 gives 10, and 7, which is below the minimum, gives 10, and the summary then shows that
 * value.
 */
package com.bd.livevideochat.qualerio.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeekBarPreferenceTest {

    @Test
    public void aDragSnapsToTheStepAndNeverFallsBelowTheMinimum() {
        SeekBarPreference preference = new SeekBarPreference(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        preference.minValue = 10;
        preference.stepSize = 5;
        preference.onProgressChanged(null, 23, true);
        assertEquals(20, preference.value);
        preference.onProgressChanged(null, 12, true);
        assertEquals(10, preference.value);
        preference.onProgressChanged(null, 7, true);
        assertEquals("10", preference.getSummary().toString());
    }
}
