/*
 * Shows a web page in an in-app WebView, taking its title and address from the launching Intent's
 * web_title and web_url extras. findViews builds the WebView along with its settings and
 * callbacks. initView, which needs those views, sets up the title bar and starts loading. Links to
 * .apk files and downloads go to an external app chooser, tel:, sms: and email links go to other
 * apps, and other links load in place. The lifecycle methods pause and resume the WebView, and at
 * the end tear it down and clear cookies.
 */
package com.valmeria.beautifulweather.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.view.CommonTitleBar;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Pattern;

import base.BaseActivity;
import barutils.NavigationBarUtils;
import barutils.StatusBarUtils;

public class WebViewActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private FrameLayout webContainer;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The empty strings apply only when there is no Intent; a missing extra gives null.
        String title = "";
        String url = "";
        if (getIntent() != null) {
            title = getIntent().getStringExtra("web_title");
            url = getIntent().getStringExtra("web_url");
        }
        // Only the back action is wired; it goes through onBackPressed, so it also steps back
        // through page history.
        titleBar.configure(true, title,false, false, new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onSecondRightClick() {

            }
        });

        // Loading starts at once; progress and the page's own title then arrive through the chrome
        // client set in findViews.
        webView.loadUrl(url);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void findViews() {
        titleBar = findViewById(R.id.title_bar);
        webContainer = findViewById(R.id.fl_public_web_container);
        progressBar = findViewById(R.id.progress_webview);
        // Created in code rather than from the layout and added to the container, which lets
        // onDestroy detach and destroy it.
        webView = new WebView(this);
        webContainer.addView(webView);

        // false clears only the in-memory cache; disk cache files stay.
        webView.clearCache(false);
        final WebSettings settings = webView.getSettings();
        // A wide viewport together with overview mode fits pages to the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Network images stay blocked during loading and are unblocked in onPageFinished, so text
        // can render before images arrive.
        settings.setBlockNetworkImage(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setTextZoom(100);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setGeolocationEnabled(true);
        // The geolocation database lives under the app's private directory.
        settings.setGeolocationDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        // Secure pages may not load http sub-resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page whose certificate fails validation, so the load
                // stops instead of going on.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This check runs first, so any URL containing .apk goes to an external app even
                // if it also fits a later case. Returning true keeps the WebView from loading it.
                if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
                    openInBrowser(WebViewActivity.this, url);
                    return true;
                } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:") || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (tryOpenEmail(WebViewActivity.this, url)) {
                    return true;
                } else {
                    // The default returns false, so the WebView loads the URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                settings.setJavaScriptEnabled(true);
                // Lifts the image block set in findViews once the page has loaded.
                settings.setBlockNetworkImage(false);
                super.onPageFinished(view, url);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the app; the URL goes to the same chooser as .apk
                // links.
                openInBrowser(WebViewActivity.this, url);
            }
        });

        WebChromeClient chromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar hides at 100 and shows again for any lower value, so it reappears
                    // when a new page starts loading.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // Replaces the title from the Intent only when the page supplies a non-empty one.
                if (!TextUtils.isEmpty(receivedTitle)) {
                    titleBar.setTitle(receivedTitle);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The page gets the location only when the user allows it, and only this once.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(origin + " 请求获取您的位置")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks console messages as handled, so the WebView does not log
                // them.
                return true;
            }
        };
        webView.setWebChromeClient(chromeClient);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        try {
            // Called through reflection with false, so scripts in file URLs may not reach other
            // origins; a failure is only printed.
            webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class).invoke(webView.getSettings(), false);
        } catch (IllegalArgumentException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("QueryPermissionsNeeded")
    public void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);

        // Guards startActivity: when no app can open the URL, a toast appears instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            // The chooser lets the user pick, each time, which app opens the link.
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean tryOpenEmail(final Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;

        // 邮箱格式：mailto:
        String email = url.replace("mailto:", "");
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        String match = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        Pattern regex = Pattern.compile(match);
        if (regex.matcher(email).matches()) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            // EXTRA_EMAIL takes an array of recipients; subject and body start empty.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            context.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first; the activity closes only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this,false);
        NavigationBarUtils.setLightNavigationBar(this,true);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // createInstance must come before getInstance, which otherwise throws. CookieManager
            // serves the whole process, so every WebView in the app loses its cookies, not only
            // this page.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();

            // The clients are detached first, so no callback reaches this finishing activity
            // during teardown.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.removeAllViews();
            webView.clearFormData();
            webView.onPause();
            webView.destroy();
            // Nulling the field makes the null check in onPause skip the released view and keeps
            // this block from running twice.
            webView = null;
            if (webContainer != null) {
                webContainer.removeAllViews();
            }
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers applies to the whole process and stops JavaScript timers in every
            // WebView until resumeTimers runs in onResume.
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike onPause, this has no null check and expects webView to exist already.
        webView.onResume();
        webView.resumeTimers();
    }
}
