// Stand-in for a library type that the first commit names under a short generated name: b.a() is the factory for OpenJSSE's sockets.
package v4;

public class g_2 {
    public static final f_2.Factories b = new f_2.Factories("org.openjsse.");
}
