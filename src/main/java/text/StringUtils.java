package text;

/**
 * Builds messages from a fixed prefix and a value.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Whether the text is the string resource's text in the app's language. */
    public static boolean equalsRes(int resId, String text) {
        return com.utils.AppMain.res().getString(resId).equals(text);
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }
}
