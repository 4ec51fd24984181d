package app.storage;

import u785.u560_2;

/**
 * Process-wide cache whose capacity is a quarter of the maximum heap.
 */
public final class MemoryCache {

    public static final u560_2<String, Object> cache;

    static {
        int maxMemory = ((int) Runtime.getRuntime().maxMemory()) / 4;
        // LRU cache whose entry size is the byte length of the value's string form
        cache = new u560_2<String, Object>(maxMemory) {
            @Override
            public final int Ԫ(String key, Object value) {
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
        Object value = key == null ? null : cache.Ϳ(key);
        remove(key);
        return value;
    }

    public static void remove(String key) {
        if (key == null) {
            return;
        }
        // Remove the entry and adjust the cache size under the cache's lock
        synchronized (cache) {
            u560_2<String, Object> lruCache = cache;
            Object removed = lruCache.Ϳ.remove(key);
            if (removed != null) {
                lruCache.Ԩ -= lruCache.ԩ(key, removed);
            }
        }
    }

    public static void put(Object value, String key) {
        // Null values are ignored, and errors while storing are only printed.
        if (value != null) {
            try {
                cache.Ԩ(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
