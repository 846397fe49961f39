/*
 * Robolectric tests of helper classes. They cover keyed lookups in DataCache, ExtendableSavedState
 * surviving a Parcel, and ThrowableHelper adding suppressed exceptions. They also check
 * AndroidPlatform's ALPN setup and cleartext answer on the OpenSSLSocketImpl class it recognises.
 */
package app.tls;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;
import android.security.NetworkSecurityPolicy;
import android.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;


import app.cache.DataCache;
import com.airbnb.lottie.LottieComposition;
import app.state.ExtendableSavedState;
import app.throwable.ThrowableHelper;
import okhttp3.Protocol;

import com.google.android.gms.org.conscrypt.OpenSSLSocketImpl;

@RunWith(RobolectricTestRunner.class)
public class LibraryInternalsTest {

    @Test
    public void dataCacheReturnsWhatWasPutAndIgnoresNullKeys() {
        LottieComposition composition = new LottieComposition();
        DataCache.getInstance().put("weather.json", composition);
        // A put with a null key is expected to be dropped, so get(null) still returns null.
        DataCache.getInstance().put(null, new LottieComposition());
        assertSame(composition, DataCache.getInstance().get("weather.json"));
        assertNull(DataCache.getInstance().get(null));
        assertNull(DataCache.getInstance().get("other.json"));
    }

    @Test
    public void extendableSavedStateComesBackFromAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle bundle = new Bundle();
        bundle.putString("city", "北京");
        state.states.put("home", bundle);
        state.states.put("aqi", new Bundle());
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The parcel is rewound to 0 before reading; otherwise createFromParcel would start after
        // the written data.
        parcel.setDataPosition(0);

        ExtendableSavedState back = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        // Both entries come back, including the empty Bundle under aqi.
        assertEquals(2, back.states.size());
        assertEquals("北京", back.states.get("home").getString("city"));
        assertTrue(back.states.containsKey("aqi"));
    }

    @Test
    public void throwableHelperAttachesASuppressedException() {
        Exception cause = new Exception("cause");
        Exception other = new IllegalStateException("other");
        new ThrowableHelper().addSuppressedSafely(cause, other);
        assertArrayEquals(new Throwable[]{other}, cause.getSuppressed());
        // A null suppressed exception is expected to throw NullPointerException rather than be
        // ignored.
        assertThrows(NullPointerException.class, () -> new ThrowableHelper().addSuppressedSafely(cause, null));
    }

    @Test
    public void androidPlatformConfiguresTheFirstMatchingSocketAndLeavesOthersAlone() throws Exception {
        AndroidPlatform platform = new AndroidPlatform();
        OpenSSLSocketImpl matched = new OpenSSLSocketImpl();
        platform.configureTlsExtensions(matched, "example.org", Collections.singletonList(Protocol.HTTP_2));
        // ALPN lists each protocol name prefixed by its length, so HTTP_2's name h2 becomes the
        // bytes 2, 'h', '2'.
        assertArrayEquals(new byte[]{2, 'h', '2'}, matched.alpnProtocols);
        // selected is set by hand in place of a handshake, and getSelectedProtocol must turn its
        // bytes back into h2.
        matched.selected = "h2".getBytes();
        assertEquals("h2", platform.getSelectedProtocol(matched));

        // An anonymous subclass has a different runtime class. The test expects it to get no ALPN
        // data and no selected protocol read.
        OpenSSLSocketImpl other = new OpenSSLSocketImpl() {
        };
        platform.configureTlsExtensions(other, "example.org", Collections.singletonList(Protocol.HTTP_2));
        assertNull(other.alpnProtocols);
        other.selected = "h2".getBytes();
        assertNull(platform.getSelectedProtocol(other));
    }

    @Test
    public void androidPlatformAsksTheNetworkSecurityPolicyAboutCleartext() {
        NetworkSecurityPolicy policy = NetworkSecurityPolicy.getInstance();
        // AndroidPlatform must give the same answer as the platform's NetworkSecurityPolicy for
        // the same host.
        assertEquals(policy.isCleartextTrafficPermitted("example.org"), new AndroidPlatform().isCleartextTrafficPermitted("example.org"));
    }
}
