/*
 * Starts PlaybackAct and runs the main looper until its date adapter has entries. It then checks
 * that the loading view is hidden, that seven dates are listed and that the first is today's date
 * as yyyy-MM-dd.
 */
package com.renbevia.playback;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.StandInTest;

/** The playback screen that the voice jump opens shows the catch-up dates once they are loaded. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActTest extends StandInTest {

    @Test
    public void showsTheCatchUpDatesInPlaceOfTheLoadingView() throws Exception {
        PlaybackAct act = Robolectric.buildActivity(PlaybackAct.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Waits at most ten seconds; if the dates never arrive, the loop ends with a count of zero
        // and the assertions below fail.
        while (PlaybackAct.getDateAdapter(act).count == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, PlaybackAct.getLoadingView(act).getVisibility());
        assertEquals(7, PlaybackAct.getDateAdapter(act).count);
        // Today is formatted with Locale.US so the expected text does not depend on the device's
        // default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), PlaybackAct.getDateAdapter(act).dates.get(0).getDate());
    }
}
