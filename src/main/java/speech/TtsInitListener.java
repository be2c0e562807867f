package speech;

import android.speech.tts.TextToSpeech;

/** Tells the speech engine whether its text-to-speech engine started. */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    private final SpeechEngine engine;

    public TtsInitListener(SpeechEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onInit(int status) {
        engine.onTtsInit(status == TextToSpeech.SUCCESS);
    }
}
