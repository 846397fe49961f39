// Stand-in for a library type that the first commit names under a short generated name: a marker type.
package a4;

public final class g_2 {
}
