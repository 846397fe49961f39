// Stand-in for a library type that the first commit names under a short generated name: the interface that LayerProperties implements.
package w0;

public interface b_2 {
    r0.c_2 a(com.airbnb.lottie.a_2 drawable, x0.a_2 layer);
}
