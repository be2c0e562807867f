/*
 * Checks how IjkVideoView's playback state follows the Robolectric main looper. A path that is set
 * and started is not playing until the looper runs; after that, prepared fires and playback runs.
 * A seek made before preparation is not applied at once but takes effect after the looper runs.
 * Position is read through getCurrentPosition, which moves with looper time while playing and
 * reads 0 after stop.
 */
package com.models.vod.views.medias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IjkVideoViewTest {

    @Test
    public void pathIsPreparedPlayedAndStopped() {
        IjkVideoView view = new IjkVideoView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        view.setOnPreparedListener(mp -> events.add("prepared"));
        view.setVideoPath("http://localhost/vod/1.m3u8");
        // start is called before preparation, so playing only begins once the looper has run.
        view.start();
        assertFalse(view.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("prepared"), events);
        assertTrue(view.isPlaying());
        // Five seconds of looper time give a position of 5000 ms.
        assertEquals(5000, view.getCurrentPosition());

        view.stopPlayback();
        assertFalse(view.isPlaying());
        assertEquals(0, view.getCurrentPosition());
    }

    @Test
    public void seekBeforePrepareResumesThere() {
        IjkVideoView view = new IjkVideoView(RuntimeEnvironment.getApplication());
        List<Integer> infos = new ArrayList<>();
        view.setOnInfoListener((mp, what, extra) -> infos.add(what));
        view.setVideoPath("http://localhost/vod/1.m3u8");
        view.seekTo(30000);
        // The seek is not applied before the looper runs, so the position still reads 0 here.
        assertEquals(0, view.getCurrentPosition());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, view.getCurrentPosition());
        assertEquals(List.of(701, 702), infos);
    }
}
