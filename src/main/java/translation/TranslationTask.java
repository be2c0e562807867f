package translation;

import android.content.Context;

/**
 * Holds the callback that a filter reply (area and language lists) is handed to for translation.
 */
public final class TranslationTask {
    private TranslationTask() {
    }

    public interface TranslationCallback {
        void translateKinds(Context context, String json);
    }
}
