/*
 * Builds StopActivity through Robolectric's full start-up, presses Back, and checks that the
 * activity set RESULT_OK as its result and is finishing.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stop screen shows its layout and answers RESULT_OK when left with Back. */
@RunWith(RobolectricTestRunner.class)
public class StopActivityTest {

    @Test
    public void backAnswersOk() {
        // setup() takes the activity through create, start and resume, so Back is pressed on an
        // activity that is in the foreground.
        StopActivity activity = Robolectric.buildActivity(StopActivity.class).setup().get();

        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
