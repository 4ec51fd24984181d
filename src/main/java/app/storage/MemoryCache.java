package app.storage;

import android.util.LruCache;

/**
 * Process-wide cache whose capacity is a quarter of the maximum heap.
 */
public final class MemoryCache {

    public static final LruCache<String, Object> cache;

    static {
        int maxMemory = ((int) Runtime.getRuntime().maxMemory()) / 4;
        // LRU cache whose entry size is the byte length of the value's string form
        cache = new LruCache<String, Object>(maxMemory) {
            @Override
            protected final int sizeOf(String key, Object value) {
                String text = value.toString();

                byte[] bytes = text.getBytes();
                return bytes.length;
            }
        };
    }

    /**
     * Reading consumes the entry: it is removed after retrieval, so a second get for the same key
     * returns null.
     */
    public static Object get(String key) {
        Object value = key == null ? null : cache.get(key);
        remove(key);
        return value;
    }

    public static void remove(String key) {
        if (key == null) {
            return;
        }
        // Remove the entry and adjust the cache size under the cache's lock
        synchronized (cache) {
            cache.remove(key);
        }
    }

    public static void put(Object value, String key) {
        // Null values are ignored, and errors while storing are only printed.
        if (value != null) {
            try {
                cache.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
