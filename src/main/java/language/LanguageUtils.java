package language;

import android.content.Context;

import com.android.blast.tv.ex.R;

import app.helpers.ViewUtils;

import java.util.Locale;

/**
 * The app's language as the translator names it: simplified or traditional Chinese, else the bare
 * language code ("en", "fr").
 */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    public static Locale getLocale() {
        return ViewUtils.getAppLocale();
    }

    /** Taiwan, Hong Kong, Macao and the Hant script give traditional Chinese. */
    public static String getTargetLanguage(Context context) {
        Locale locale = getLocale();
        if (!"zh".equals(locale.getLanguage())) return locale.getLanguage();
        String country = locale.getCountry();
        boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
        return context.getString(traditional ? R.string.google_translation_def_traditional_chinese_lang
                : R.string.google_translation_def_simplified_chinese_lang);
    }
}
