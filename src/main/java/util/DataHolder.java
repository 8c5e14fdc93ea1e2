/*
 * Holds one process-wide map behind a single eager instance. One screen puts a value under a key,
 * and the next reads it by the same key.
 */
package util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands data too large for an Intent from one screen to the next, by key, within the process.
 */
public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();

    /**
     * get returns null for a key never put, and a second put under the same key replaces the
     * earlier value.
     */
    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }
}
