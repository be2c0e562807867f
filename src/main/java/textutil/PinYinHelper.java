package textutil;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a text into pinyin: each Chinese character becomes its (first) reading, and a run of other
 * characters stays one word, in lower case.
 */
public final class PinYinHelper {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinYinHelper() {
    }

    /**
     * Returns {pinyin with the words separated by spaces, the first letter of each Chinese reading
     * (other words kept whole), pinyin without spaces}.
     */
    public static String[] convert(Context context, String text) {
        List<String> words = new ArrayList<>();
        StringBuilder letters = new StringBuilder();
        StringBuilder other = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (Exception ignored) {
            }
            if (readings != null && readings.length > 0 || Character.isWhitespace(c)) {
                if (other.length() > 0) {
                    words.add(other.toString());
                    letters.append(other);
                    other.setLength(0);
                }
                if (!Character.isWhitespace(c)) {
                    words.add(readings[0]);
                    letters.append(readings[0].charAt(0));
                }
            } else {
                other.append(Character.toLowerCase(c));
            }
        }
        if (other.length() > 0) {
            words.add(other.toString());
            letters.append(other);
        }
        return new String[]{String.join(" ", words), letters.toString(), String.join("", words)};
    }
}
