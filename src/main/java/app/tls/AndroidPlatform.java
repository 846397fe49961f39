/*
 * Adapts the OkHttp Platform to Android by choosing, per SSL socket, one socket adapter among the
 * candidates this device supports. The constructor filters the candidates once into an ordered
 * list, and configureTlsExtensions and getSelectedProtocol each walk it and delegate to the first
 * adapter that matches the socket. Certificate chain cleaning prefers Android's cleaner and falls
 * back to the base Platform, and cleartext checks go to the system network security policy. The
 * companion builds an instance only when the API check made at class load passed.
 */
package app.tls;

import android.annotation.SuppressLint;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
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

public final class AndroidPlatform extends Platform {

    /**
     * Takes a null DefaultConstructorMarker, the Kotlin-style route to the private companion
     * constructor.
     */
    public static final AndroidPlatform.PlatformCompanion Companion = new AndroidPlatform.PlatformCompanion(null);
    private static final boolean supportsModernTlsFlag;

    /**
     * Supported adapters in priority order, fixed after construction.
     */
    private final List<SocketAdapter> policies;

    /**
     * Keeps only candidates whose isSupported() is true, in the listed order. That order decides
     * which policy wins in configureTlsExtensions and getSelectedProtocol.
     */
    public AndroidPlatform() {
        // listOfNotNull drops the Android 10 adapter when its buildIfSupported returns null, so
        // the list may start with a deferred adapter.
        Iterable<SocketAdapter> candidates = CollectionsKt.listOfNotNull(
                new SocketAdapter[]{Android10SocketAdapter.Companion.buildIfSupported(),
                        new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()),
                        new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()),
                        new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
        List<SocketAdapter> destination = new ArrayList<>();
        Iterator<SocketAdapter> iterator = candidates.iterator();

        while (iterator.hasNext()) {
            SocketAdapter element = iterator.next();
            if (element.isSupported()) {
                destination.add(element);
            }
        }

        // If no candidate is supported, this list is empty and both socket methods then act as
        // no-ops.
        this.policies = destination;
    }

    public static final boolean supportsModernTls() {
        // Reads the flag computed in the static block; it never changes afterwards.
        return supportsModernTlsFlag;
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        Intrinsics.checkNotNullParameter(trustManager, "trustManager");
        // A null result means the Android cleaner is unavailable, so the base Platform's cleaner
        // is used instead.
        CertificateChainCleaner certificateChainCleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        return certificateChainCleaner != null ? certificateChainCleaner : super.buildCertificateChainCleaner(trustManager);
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        // The first policy whose matchesSocket() accepts the socket configures it. If none does, the
        // socket is left unchanged.
        Iterator<SocketAdapter> iterator = this.policies.iterator();

        SocketAdapter socketAdapter;
        while (true) {
            if (iterator.hasNext()) {
                SocketAdapter element = iterator.next();
                if (!element.matchesSocket(sslSocket)) {
                    continue;
                }

                socketAdapter = element;
                break;
            }

            socketAdapter = null;
            break;
        }

        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }

    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        // Same first-match search as configureTlsExtensions; returns null when no adapter matches
        // the socket.
        Iterator<SocketAdapter> iterator = this.policies.iterator();

        SocketAdapter socketAdapter;
        while (true) {
            if (iterator.hasNext()) {
                SocketAdapter element = iterator.next();
                if (!element.matchesSocket(sslSocket)) {
                    continue;
                }

                socketAdapter = element;
                break;
            }

            socketAdapter = null;
            break;
        }

        return socketAdapter != null ? socketAdapter.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean isCleartextTrafficPermitted(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        // Delegates to the system NetworkSecurityPolicy for this host; NewApi is suppressed
        // because instances from buildIfSupported exist only on API 29 or later.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    static {
        // Needs both Platform.Companion.isAndroid() and API level 29 or later. This is evaluated
        // once, when the class loads.
        supportsModernTlsFlag = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static final class PlatformCompanion {
        private PlatformCompanion() {
        }

        public PlatformCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final Platform buildIfSupported() {
            // Returns null when supportsModernTls is false, so no instance is built on unsupported
            // systems.
            return isSupported() ? new AndroidPlatform() : null;
        }

        public final boolean isSupported() {
            return AndroidPlatform.supportsModernTls();
        }
    }
}
