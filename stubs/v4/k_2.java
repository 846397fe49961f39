// Stand-in for a library type that the first commit names under a short generated name: a TLS socket adapter (a matches a socket, b reads the protocol it selected, c tells whether it is supported, d configures it).
package v4;

import java.util.List;

import javax.net.ssl.SSLSocket;

import l4.b0_2;

public interface k_2 {
    boolean a(SSLSocket sslSocket);

    String b(SSLSocket sslSocket);

    boolean c();

    void d(SSLSocket sslSocket, String hostname, List<? extends b0_2> protocols);
}
