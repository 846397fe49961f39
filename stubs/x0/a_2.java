// Stand-in for a library type that the first commit names under a short generated name: the layer that LayerProperties.a receives.
package x0;

public class a_2 {
}
