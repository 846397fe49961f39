/*
 * Holds a single process-wide LRU cache that maps string keys to Lottie compositions, reached
 * through getInstance.
 */
package app.cache;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public class DataCache {

    private static final DataCache instance = new DataCache();
    private final LruCache<String, LottieComposition> entries;

    DataCache() {
        // Keeps at most 20 entries; adding a 21st evicts the least recently used one.
        entries = new LruCache<>(20);
    }

    public static DataCache getInstance() {
        return instance;
    }

    public LottieComposition get(String key) {
        // A null key reads as a miss and is skipped on put, since LruCache rejects null keys.
        if (key == null)
            return null;
        return entries.get(key);
    }

    public void put(String key, LottieComposition value) {
        if (key == null)
            return;
        entries.put(key, value);
    }

}
