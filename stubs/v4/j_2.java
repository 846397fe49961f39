// Stand-in for a library type that the first commit names under a short generated name: a socket adapter that defers to what its factory makes for a socket that the factory matches.
package v4;

import java.util.List;

import javax.net.ssl.SSLSocket;

import l4.b0_2;

public class j_2 implements k_2 {
    private final a factory;
    private k_2 delegate;

    public j_2(a factory) {
        this.factory = factory;
    }

    private synchronized k_2 delegateFor(SSLSocket sslSocket) {
        if (delegate == null && factory.a(sslSocket)) {
            delegate = factory.b(sslSocket);
        }
        return delegate;
    }

    @Override
    public boolean a(SSLSocket sslSocket) {
        return factory.a(sslSocket);
    }

    @Override
    public String b(SSLSocket sslSocket) {
        k_2 adapter = delegateFor(sslSocket);
        return adapter != null ? adapter.b(sslSocket) : null;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public void d(SSLSocket sslSocket, String hostname, List<? extends b0_2> protocols) {
        k_2 adapter = delegateFor(sslSocket);
        if (adapter != null) {
            adapter.d(sslSocket, hostname, protocols);
        }
    }

    /**
     * Matches the sockets of one provider, by the package of their class, and makes their adapter.
     */
    public static class a {
        private final String packagePrefix;

        public a(String packagePrefix) {
            this.packagePrefix = packagePrefix;
        }

        public boolean a(SSLSocket sslSocket) {
            return sslSocket.getClass().getName().startsWith(packagePrefix);
        }

        public k_2 b(SSLSocket sslSocket) {
            return new f_2();
        }
    }
}
