// Stand-in for a library type that the first commit names under a short generated name: an adapter that sets and reads a socket's ALPN protocols through SSLParameters; g.d() is the factory for Conscrypt's sockets.
package v4;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import l4.b0_2;

public class f_2 implements k_2 {
    public static final Factories g = new Factories("org.conscrypt.");

    @Override
    public boolean a(SSLSocket sslSocket) {
        return true;
    }

    @Override
    public String b(SSLSocket sslSocket) {
        String protocol = sslSocket.getApplicationProtocol();
        return protocol == null || protocol.isEmpty() ? null : protocol;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public void d(SSLSocket sslSocket, String hostname, List<? extends b0_2> protocols) {
        List<String> names = new ArrayList<>();
        for (b0_2 protocol : protocols) {
            names.add(protocol.toString());
        }
        SSLParameters parameters = sslSocket.getSSLParameters();
        parameters.setApplicationProtocols(names.toArray(new String[0]));
        sslSocket.setSSLParameters(parameters);
    }

    public static final class Factories {
        private final String packagePrefix;

        Factories(String packagePrefix) {
            this.packagePrefix = packagePrefix;
        }

        public j_2.a a() {
            return new j_2.a(packagePrefix);
        }

        public j_2.a d() {
            return a();
        }
    }
}
