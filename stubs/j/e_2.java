// Stand-in for a library type that the first commit names under a short generated name: an LRU cache of a given size, handing on to androidx.collection.LruCache (c gets, d puts).
package j;

import androidx.collection.LruCache;

public class e_2<K, V> extends LruCache<K, V> {

    public e_2(int maxSize) {
        super(maxSize);
    }

    public final V c(K key) {
        return get(key);
    }

    public final V d(K key, V value) {
        return put(key, value);
    }
}
