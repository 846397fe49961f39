// Stand-in for a library type that the first commit names under a short generated name: the platform's certificate chain cleaner (Android's X509TrustManagerExtensions); d.a(trustManager) gives it where the platform has one, else null.
package v4;

import android.net.http.X509TrustManagerExtensions;

import javax.net.ssl.X509TrustManager;

public class b_2 extends x4.c_2 {
    public static final Companion d = new Companion();
    private final X509TrustManagerExtensions extensions;

    b_2(X509TrustManager trustManager, X509TrustManagerExtensions extensions) {
        super(trustManager);
        this.extensions = extensions;
    }

    public static final class Companion {
        public b_2 a(X509TrustManager trustManager) {
            try {
                return new b_2(trustManager, new X509TrustManagerExtensions(trustManager));
            } catch (IllegalArgumentException | LinkageError e) {
                return null;
            }
        }
    }
}
