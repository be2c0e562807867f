package locale;

import android.content.Context;

import com.android.blast.tv.ex.R;
import com.rendara.utils.AppAdapter;

import app.helpers.ViewUtils;

/**
 * Gives a context in the language the user chose (the app_language setting); none chosen keeps
 * the device's.
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static Context wrap(Context context) {
        return ViewUtils.applyLanguage(context, AppAdapter.getInstance().getStr(context.getString(R.string.app_language)));
    }
}
