/*
 * Drives the shared SpeechEngine by hand. Its init task is submitted to the engine's own executor
 * along with a main-looper handler that records each message's what. The test waits for the engine
 * to create its TextToSpeech and fires the shadow's init listener with SUCCESS. It then expects
 * exactly one message, 85, a ready engine, and the spoken text reaching the shadow.
 */
package speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The speech engine waits for its text-to-speech engine, says it is ready (85) and speaks through it. */
@RunWith(RobolectricTestRunner.class)
public class SpeechEngineTest {

    @Test
    public void startsThenSpeaksTheText() throws Exception {
        List<Integer> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        };
        SpeechEngine engine = SpeechEngine.getInstance();
        engine.initFuture = engine.executor.submit(new SpeechEngine.InitTask(engine, RuntimeEnvironment.getApplication(), handler));
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms until the submitted task has set tts, and gives up at the deadline.
        while (engine.tts == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // the system's text-to-speech service reports it started
        shadowOf(engine.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            // The handler's messages are only delivered when the main looper is idled here.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(85), got);
        assertTrue(engine.isReady());

        engine.speak("Voice search is ready.");
        // Waits for the speak task, so the shadow holds the last text before it is read.
        engine.speakFuture.get();
        assertEquals("Voice search is ready.", shadowOf(engine.tts).getLastSpokenText());
    }
}
