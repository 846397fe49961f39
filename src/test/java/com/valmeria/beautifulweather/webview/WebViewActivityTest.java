/*
 * Tests the in-app web screen: the title and URL taken from its extras, back navigation, links
 * that leave the app, geolocation prompts and mixed content. setUp starts the screen with
 * web_title and web_url and takes the WebView as the first child of the container layout. The
 * tests then call the clients the screen installed on the WebView through its Robolectric shadow,
 * acting as the page would.
 */
package com.valmeria.beautifulweather.webview;

import static com.valmeria.beautifulweather.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.valmeria.beautifulweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private WebViewActivity activity;
    private WebView webView;
    private View screen;

    @Before
    public void setUp() throws Exception {
        reset();
        Intent intent = new Intent(app(), WebViewActivity.class);
        intent.putExtra("web_title", "空气排行");
        intent.putExtra("web_url", "https://example.org/rank?source=air");
        activity = start(WebViewActivity.class, intent);
        screen = activity.getWindow().getDecorView();
        webView = (WebView) ((FrameLayout) screen.findViewById(R.id.fl_public_web_container)).getChildAt(0);
    }

    @Test
    public void loadsTheGivenUrlUnderTheGivenTitleThenThePageTitle() {
        ShadowWebView shadow = shadowOf(webView);
        // The last loaded URL must be exactly the extra, query included.
        assertEquals("https://example.org/rank?source=air", shadow.getLastLoadedUrl());
        assertEquals("空气排行", text(screen, R.id.tv_title));
        // A title from the chrome client replaces the title from the extra.
        shadow.getWebChromeClient().onReceivedTitle(webView, "排行榜");
        assertEquals("排行榜", text(screen, R.id.tv_title));
    }

    @Test
    public void backGoesBackInTheWebHistoryBeforeItCloses() {
        shadowOf(webView).setCanGoBack(true);
        // Back goes back in the web history while it can; only when it cannot does the screen
        // finish.
        click(screen, R.id.iv_back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        click(screen, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneSmsMailAndApkLinksLeaveThroughTheirIntents() {
        for (String url : new String[]{"tel:10086", "sms:10086"}) {
            // tel and sms links are handled by the screen, which returns true, and each leaves as
            // an ACTION_VIEW intent with the same URI.
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
            Intent intent = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(url), intent.getData());
        }

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:someone@example.org"));
        // The mailto link leaves wrapped in another intent, under its EXTRA_INTENT, as an
        // ACTION_SEND with the address in EXTRA_EMAIL.
        Intent mail = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"someone@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        String apk = "https://example.org/app.apk";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered for viewing the .apk URL, so the link has an activity to resolve
        // to; the screen then sends it through a chooser whose inner intent views that URL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(apk)), browser);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, apk));
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(apk), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // A plain https link is not overridden, so the WebView loads it itself and no intent is
        // started.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertNull(nextStarted(activity));
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsItAndNoPlainHttpContent() {
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        List<Boolean> answers = new ArrayList<>();
        // Each answer is recorded as allow && !retain, so a grant counts as true only when it is
        // not to be remembered.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow && !retain);
        // Negative is tapped first, then positive; the count check before each tap shows that a
        // prompt gives no answer until its button is tapped.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org", callback);
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 0 : 1, answers.size());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            pass(10);
        }
        // The negative button answered false and the positive one true, without retaining the
        // grant.
        assertEquals(List.of(false, true), answers);
    }
}
