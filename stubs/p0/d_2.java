// Stand-in for a library type that the first commit names under a short generated name: the type of a cached composition.
package p0;

public class d_2 {
}
