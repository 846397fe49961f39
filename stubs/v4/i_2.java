// Stand-in for a library type that the first commit names under a short generated name: b.a() is the factory for BouncyCastle's sockets.
package v4;

public class i_2 {
    public static final f_2.Factories b = new f_2.Factories("org.bouncycastle.jsse.");
}
