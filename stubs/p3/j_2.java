// Stand-in for a library type that the first commit names under a short generated name: array helper: i gives the list of an array's non-null elements.
package p3;

import java.util.ArrayList;
import java.util.List;

public class j_2 {

    public static <T> List<T> i(T[] array) {
        List<T> list = new ArrayList<>();
        for (T element : array) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }
}
