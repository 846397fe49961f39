// Stand-in for a library type that the first commit names under a short generated name: the callback type in ActionListener.
package c1;

public interface c_2<T> {
}
