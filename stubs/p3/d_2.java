// Stand-in for a library type that the first commit names under a short generated name: array helper: q gives the single element of an array, or null.
package p3;

public class d_2 {

    public static <T> T q(T[] array) {
        return array.length == 1 ? array[0] : null;
    }
}
