package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import l4.b0_2;

/**
 * The TLS platform base: a plain certificate chain cleaner, sockets left as they are, no selected
 * protocol, and cleartext permitted for every host.
 */
public class h_2 {
    public static final Companion c = new Companion();

    public x4.c_2 c(X509TrustManager trustManager) {
        return new x4.c_2(trustManager);
    }

    public void e(SSLSocket sslSocket, String hostname, List<? extends b0_2> protocols) {
    }

    public String g(SSLSocket sslSocket) {
        return null;
    }

    public boolean i(String hostname) {
        return true;
    }

    public static final class Companion {
        /**
         * Whether this runs on Android's own runtime.
         */
        public boolean h() {
            return "Dalvik".equals(System.getProperty("java.vm.name"));
        }
    }
}
