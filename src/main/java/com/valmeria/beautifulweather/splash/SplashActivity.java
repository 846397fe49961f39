/*
 * Runs the launch screen. When privacy consent is still required it shows a consent dialog;
 * otherwise it moves to the main screen after a 1.5 second delay. Agreeing initialises the weather
 * SDK before that delayed move, and rejecting closes the screen. The move is a single Runnable
 * posted on the application's main handler, which onDestroy removes.
 */
package com.valmeria.beautifulweather.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.WeatherApplication;
import com.valmeria.beautifulweather.desktop.MainActivity;

import dialog.PrivacyDialog;

import base.BaseActivity;

import settings.PrivacySettings;

public class SplashActivity extends BaseActivity {

    private PrivacyDialog splashDialog;
    /**
     * Kept in a field because each method reference creates a new object, and removeCallbacks must
     * receive the same instance that was posted.
     */
    private final Runnable navigation = this::navigateToMain;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void findViews() {
        // The consent check runs from findViews, so it starts while the screen is being set up.
        showPrivacyOrNavigate();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void bindListeners() {
    }

    private void showPrivacyOrNavigate() {
        if (PrivacySettings.getInstance().isConsentRequired()) {
            // The null check keeps a second call from opening another dialog.
            if (splashDialog == null) {
                splashDialog = new PrivacyDialog(this, new PrivacyDialog.Listener() {
                    @Override
                    public void onReject() {
                        finish();
                    }

                    @Override
                    public void onAgree() {
                        WeatherApplication.getInstance().initWeatherSdk();
                        scheduleNavigation();
                    }
                });
                Window window = splashDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.x = 0;
                // Shifts the dialog by -200 pixels on the y axis, relative to its window gravity.
                params.y = -200;
                window.setAttributes(params);
                splashDialog.show();
            }
        } else {
            scheduleNavigation();
        }
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so pressing back on the main screen does
        // not return here.
        finish();
    }

    private void scheduleNavigation() {
        WeatherApplication.getMainHandler().postDelayed(navigation, 1500);
    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay ends opens nothing.
        WeatherApplication.getMainHandler().removeCallbacks(navigation);
        super.onDestroy();
    }
}
