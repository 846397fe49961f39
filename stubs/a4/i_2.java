// Stand-in for a library type that the first commit names under a short generated name: null checks and equality (f and e throw NullPointerException naming a null value, a tells equality).
package a4;

import java.util.Objects;

public class i_2 {

    public static void f(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void e(Object value, String name) {
        f(value, name);
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
