package app.tls;

import android.annotation.SuppressLint;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import l4.b0_2;

import app.tls.h_2;

import v4.j_2;
import v4.k_2;

/**
 * Delegates per-socket TLS work to the first policy that accepts the socket.
 */
public final class AndroidPlatform extends h_2 {

    public static final AndroidPlatform.PlatformCompanion Companion = new AndroidPlatform.PlatformCompanion(null);
    private static final boolean supportsModernTlsFlag;

    private final List<k_2> policies;

    /**
     * Keeps only candidates whose c() is true, in the listed order. That order decides which
     * policy wins in e and g.
     */
    public AndroidPlatform() {
        Iterable candidates = (Iterable) p3.j_2.i(
                new k_2[]{v4.a_2.a.a(), new j_2(v4.f_2.g.d()), new j_2(v4.i_2.b.a()), new j_2(v4.g_2.b.a())});
        Collection destination = new ArrayList();
        Iterator iterator = candidates.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (((k_2) element).c()) {
                destination.add(element);
            }
        }

        this.policies = (List) destination;
    }

    public static final boolean supportsModernTls() {
        return supportsModernTlsFlag;
    }

    @Override
    public x4.c_2 c(X509TrustManager trustManager) {
        a4.i_2.f(trustManager, "trustManager");
        x4.c_2 certificateChainCleaner = v4.b_2.d.a(trustManager);
        // Falls back to the superclass result when no platform-specific cleaner is returned.
        return certificateChainCleaner != null ? certificateChainCleaner : super.c(trustManager);
    }

    @Override
    public void e(SSLSocket sslSocket, String hostname, List<? extends b0_2> protocols) {
        a4.i_2.f(sslSocket, "sslSocket");
        a4.i_2.f(protocols, "protocols");
        // The first policy whose a() accepts the socket configures it. If none does, the socket is
        // left unchanged.
        Iterator iterator = this.policies.iterator();

        Object match;
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!((k_2) element).a(sslSocket)) {
                    continue;
                }

                match = element;
                break;
            }

            match = null;
            break;
        }

        k_2 socketAdapter = (k_2) match;
        if (socketAdapter != null) {
            socketAdapter.d(sslSocket, hostname, protocols);
        }

    }

    @Override
    public String g(SSLSocket sslSocket) {
        a4.i_2.f(sslSocket, "sslSocket");
        Iterator iterator = this.policies.iterator();

        Object match;
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!((k_2) element).a(sslSocket)) {
                    continue;
                }

                match = element;
                break;
            }

            match = null;
            break;
        }

        k_2 socketAdapter = (k_2) match;
        return socketAdapter != null ? socketAdapter.b(sslSocket) : null;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean i(String hostname) {
        a4.i_2.f(hostname, "hostname");
        // Defers to the platform network security policy for this host.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    static {
        boolean supported;
        // Needs both h_2.c.h() and API level 29 or later. This is evaluated once, when the class
        // loads.
        if (h_2.c.h() && Build.VERSION.SDK_INT >= 29) {
            supported = true;
        } else {
            supported = false;
        }

        supportsModernTlsFlag = supported;
    }

    public static final class PlatformCompanion {
        private PlatformCompanion() {
        }

        /**
         * The argument is ignored; this only delegates to the private constructor.
         */
        public PlatformCompanion(a4.g_2 marker) {
            this();
        }

        /**
         * Returns null rather than throwing when the device does not qualify.
         */
        public final h_2 buildIfSupported() {
            h_2 platform;
            if (isSupported()) {
                platform = new AndroidPlatform();
            } else {
                platform = null;
            }

            return platform;
        }

        public final boolean isSupported() {
            return AndroidPlatform.supportsModernTls();
        }
    }
}
