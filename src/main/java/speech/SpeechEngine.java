package speech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Speaks through TextToSpeech and starts the system speech recogniser, whose words come back to
 * the activity as its result for request 65534. It is ready once the text-to-speech engine has
 * started (InitTask, which then sends message 85).
 */
public final class SpeechEngine {
    private static final String TAG = "SpeechEngine";
    public static final int REQUEST_RECOGNIZE = 65534;

    private static SpeechEngine ins;

    public TextToSpeech tts;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future<?> initFuture;
    public Future<?> speakFuture;

    private final CountDownLatch ttsStarted = new CountDownLatch(1);
    private volatile boolean ttsOk;
    private volatile boolean ready;

    public static synchronized SpeechEngine getInstance() {
        if (ins == null) {
            ins = new SpeechEngine();
        }
        return ins;
    }

    public boolean isReady() {
        return ready;
    }

    /** Speaks the text once the engine has started, in place of what is being said. */
    public void speak(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (speakFuture != null) {
            speakFuture.cancel(true);
        }
        speakFuture = executor.submit(() -> {
            try {
                ttsStarted.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            if (ttsOk && tts != null) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
            }
        });
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
        }
    }

    /** Opens the recogniser for the language (a BCP 47 tag; null for the system's). */
    public void startListening(Activity activity, String language) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        if (!TextUtils.isEmpty(language)) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_RECOGNIZE);
        } catch (Exception e) {
            MLog.d(TAG, "startListening " + e);
        }
    }

    void onTtsInit(boolean ok) {
        ttsOk = ok;
        ttsStarted.countDown();
    }

    /** Starts the text-to-speech engine if need be, waits for it, then marks the engine ready and sends 85. */
    public static final class InitTask implements Runnable {
        private final SpeechEngine engine;
        private final Context context;
        private final Handler handler;

        public InitTask(SpeechEngine engine, Context context, Handler handler) {
            this.engine = engine;
            this.context = context.getApplicationContext();
            this.handler = handler;
        }

        @Override
        public void run() {
            synchronized (engine) {
                if (engine.tts == null) {
                    engine.tts = new TextToSpeech(context, new TtsInitListener(engine));
                }
            }
            try {
                engine.ttsStarted.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            engine.ready = engine.ttsOk;
            if (engine.ready) {
                Utils.sendMsg(handler, 85);
            }
        }
    }
}
