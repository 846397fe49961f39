// Stand-in for a library type that the first commit names under a short generated name: a certificate chain cleaner over a trust manager.
package x4;

import javax.net.ssl.X509TrustManager;

public class c_2 {
    protected final X509TrustManager trustManager;

    public c_2(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }
}
