package collections;

import java.util.Map;

/**
 * Fills the layout tag map four entries at a time.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * Puts key1 to value1, key2 to value2, key3 to value3 and key4 to value4.
     */
    public static void putAll(int value1, Map<String, Integer> map, String key1, int value2, String key2,
            int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }
}
