/*
 * Tests the splash screen's consent dialog: rejecting closes the app without opening the main
 * screen. Agreeing makes the SDK ready and opens the main screen after a delay, and a later launch
 * opens it the same way without the dialog. consentDialog returns the latest dialog only when it
 * is a showing PrivacyDialog, so it gives null on a launch without consent.
 */
package com.valmeria.beautifulweather.splash;

import static com.valmeria.beautifulweather.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.desktop.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dialog.PrivacyDialog;
import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    private Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof PrivacyDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void firstLaunchShowsConsentAndRejectClosesWithoutMain() {
        SplashActivity splash = start(SplashActivity.class, null);
        Dialog dialog = consentDialog();
        assertNotNull(dialog);

        dialog.findViewById(R.id.tv_privacy_reject).performClick();
        // The 2000 ms wait runs past the 1600 ms after which the main screen opens in the other
        // test, so the null check means it never opens.
        pass(2000);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
    }

    @Test
    public void agreeSetsUpSdkAndOpensMainAfterDelayThenNextLaunchSkipsDialog() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        java.lang.reflect.Field ready = SdkManager.class.getDeclaredField("ready");
        ready.setAccessible(true);
        // ready is forced false through reflection, so the assert after the click shows that
        // agreeing made the SDK ready.
        ready.set(SdkManager.getInstance(), false);
        consentDialog().findViewById(R.id.tv_privacy_agree).performClick();
        assertTrue(SdkManager.getInstance().isReady());
        // Nothing has started after 1000 ms, and the main screen has started by 1600 ms, which
        // bounds the delay.
        pass(1000);
        assertNull(nextStarted(splash));
        pass(600);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clearing the recorded dialogs lets consentDialog see only dialogs of the second launch.
        ShadowDialog.reset();
        SplashActivity next = start(SplashActivity.class, null);
        assertNull(consentDialog());
        pass(1600);
        assertEquals(MainActivity.class.getName(), nextStarted(next).getComponent().getClassName());
    }
}
