/*
 * Static UI helpers exposed to Java through @JvmStatic: focus toggling, the app's language locale,
 * clock-style duration text, a context switched to a chosen language, and a toast with a custom
 * layout. appLocale reads the saved language tag, and isChinese builds on it. formatDuration pads
 * each of its fields with padTwoDigits.
 */
package app.helpers;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.blast.tv.ex.R;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.utils.AppMain;

import java.util.Locale;

object ViewUtils {

    @JvmStatic
    fun setFocusState(view: View?, focused: Boolean, useTouch:Boolean) {
        if (view != null) {
            view.setFocusable(focused)
            view.setFocusableInTouchMode(focused)
            if (useTouch && focused) {
                view.requestFocus()
            }
        }
    }

    @JvmStatic
    val appLocale: Locale
        get() {
            // The saved tag is read under the key held in the app_language resource. An empty or
            // missing value falls back to the device default locale.
            val language: String? = AppAdapter.getInstance()
                .getStr(AppMain.res().getString(R.string.app_language))
            return if (TextUtils.isEmpty(language)) Locale.getDefault() else Locale.forLanguageTag(
                language
            )
        }
    @JvmStatic
    fun isChinese(context: Context?): Boolean {
        val locale: Locale = appLocale
        MLog.d("isCN", locale.toString())
        // This is a substring match, so any language code containing zh counts.
        return  locale.getLanguage().contains("zh")
    }
    @JvmStatic
    fun formatDuration(durationSeconds: Int): String {
        // Example: 3725 seconds is 62 minutes, which gives 1 hour, 2 minutes and 5 seconds, so
        // "01:02:05". 125 seconds gives "00:02:05". 360000 seconds (100 hours) or more gives the
        // 99:59:59 cap.
        if (durationSeconds <= 0) return "00:00:00"

        val totalSeconds : Int= durationSeconds
        val minutes = totalSeconds / 60

        return if (minutes < 60) {
            val minutesRemainder = totalSeconds / 60
            val secondsRemainder = totalSeconds % 60
            "00:${minutesRemainder.padTwoDigits()}:${secondsRemainder.padTwoDigits()}"
        } else {
            val hours = minutes / 60
            // durations of 100 hours or more are capped
            if (hours > 99) {
                "99:59:59"
            } else {
                val minutesRemainder = minutes % 60
                val secondsRemainder = totalSeconds % 60
                "${hours.padTwoDigits()}:${minutesRemainder.padTwoDigits()}:${secondsRemainder.padTwoDigits()}"
            }
        }
    }

    @JvmStatic
    fun Int.padTwoDigits(): String {
        // 7 gives "07" and 42 gives "42". Negative values print unchanged.
        return String.format(if (this in 0..9) "0%d" else "%d", this)
    }

    @JvmStatic
    fun applyLanguage(context: Context, language: String?): Context {
        val locale = if (TextUtils.isEmpty(language)) {
            Locale.getDefault()
        }else {
            Locale.forLanguageTag(language)
        }

        MLog.d("selectLanguage", locale.toString())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val configuration = context.getResources().getConfiguration()
            configuration.setLocales(LocaleList(locale))
            return context.createConfigurationContext(configuration)
        }else {
            val resources = context.getResources()
            val configuration = resources.getConfiguration()
            val displayMetrics = resources.getDisplayMetrics()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(LocaleList(locale))
            } else {
                configuration.locale = locale
                resources.updateConfiguration(configuration, displayMetrics)
            }
            return context
        }
    }

    @JvmStatic
    fun showToast(context: Context, toastContent: String, gravity: Int, offsetX: Int, offsetY: Int, textSize: Int) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.toast_layout, null)

        val textView = view.findViewById<TextView>(R.id.toast_text)
        // The number is taken as scaled pixels, the default unit of TextView text size.
        textView.textSize = textSize.toFloat()
        textView.text = toastContent

        val toast = Toast(context)
        toast.setGravity(gravity, offsetX, offsetY)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
    }
}
