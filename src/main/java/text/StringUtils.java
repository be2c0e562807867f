package text;

/**
 * Builds messages from a fixed prefix and a value.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }
}
