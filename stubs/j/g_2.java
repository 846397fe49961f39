// Stand-in for a library type that the first commit names under a short generated name: androidx.collection.SimpleArrayMap (i is keyAt, m is valueAt).
package j;

import androidx.collection.SimpleArrayMap;

public class g_2<K, V> extends SimpleArrayMap<K, V> {

    public g_2() {
    }

    public g_2(int capacity) {
        super(capacity);
    }

    public K i(int index) {
        return keyAt(index);
    }

    public V m(int index) {
        return valueAt(index);
    }
}
