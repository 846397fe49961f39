// Stand-in for a library type that the first commit names under a short generated name: the type that ThrowableHelper.createCollector returns.
package c4;

public interface c_2 {
}
