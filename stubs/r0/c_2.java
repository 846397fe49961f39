// Stand-in for a library type that the first commit names under a short generated name: the content that LayerProperties.a returns.
package r0;

public class c_2 {
}
