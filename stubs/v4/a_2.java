// Stand-in for a library type that the first commit names under a short generated name: the platform's own socket adapter (Android's SSLSockets); a.a() gives it when its classes exist, else null.
package v4;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public class a_2 extends f_2 {
    public static final Companion a = new Companion();

    @Override
    public boolean a(SSLSocket sslSocket) {
        return SSLSockets.isSupportedSocket(sslSocket);
    }

    public static final class Companion {
        public k_2 a() {
            try {
                Class.forName("android.net.ssl.SSLSockets");
                return new a_2();
            } catch (ClassNotFoundException | LinkageError e) {
                return null;
            }
        }
    }
}
