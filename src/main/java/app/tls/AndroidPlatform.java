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

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * Delegates per-socket TLS work to the first policy that accepts the socket.
 */
public final class AndroidPlatform extends Platform {

    public static final AndroidPlatform.PlatformCompanion Companion = new AndroidPlatform.PlatformCompanion(null);
    private static final boolean supportsModernTlsFlag;

    private final List<SocketAdapter> policies;

    /**
     * Keeps only candidates whose isSupported() is true, in the listed order. That order decides
     * which policy wins in configureTlsExtensions and getSelectedProtocol.
     */
    public AndroidPlatform() {
        Iterable candidates = (Iterable) CollectionsKt.listOfNotNull(
                new SocketAdapter[]{Android10SocketAdapter.Companion.buildIfSupported(),
                        new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()),
                        new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()),
                        new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
        Collection destination = new ArrayList();
        Iterator iterator = candidates.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (((SocketAdapter) element).isSupported()) {
                destination.add(element);
            }
        }

        this.policies = (List) destination;
    }

    public static final boolean supportsModernTls() {
        return supportsModernTlsFlag;
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        Intrinsics.checkNotNullParameter(trustManager, "trustManager");
        CertificateChainCleaner certificateChainCleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        // Falls back to the superclass result when no platform-specific cleaner is returned.
        return certificateChainCleaner != null ? certificateChainCleaner : super.buildCertificateChainCleaner(trustManager);
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        // The first policy whose matchesSocket() accepts the socket configures it. If none does, the
        // socket is left unchanged.
        Iterator iterator = this.policies.iterator();

        Object match;
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!((SocketAdapter) element).matchesSocket(sslSocket)) {
                    continue;
                }

                match = element;
                break;
            }

            match = null;
            break;
        }

        SocketAdapter socketAdapter = (SocketAdapter) match;
        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }

    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Iterator iterator = this.policies.iterator();

        Object match;
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                if (!((SocketAdapter) element).matchesSocket(sslSocket)) {
                    continue;
                }

                match = element;
                break;
            }

            match = null;
            break;
        }

        SocketAdapter socketAdapter = (SocketAdapter) match;
        return socketAdapter != null ? socketAdapter.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean isCleartextTrafficPermitted(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        // Defers to the platform network security policy for this host.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    static {
        boolean supported;
        // Needs both Platform.Companion.isAndroid() and API level 29 or later. This is evaluated
        // once, when the class loads.
        if (Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29) {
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
        public PlatformCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns null rather than throwing when the device does not qualify.
         */
        public final Platform buildIfSupported() {
            Platform platform;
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
