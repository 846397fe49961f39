/*
 * Shows the privacy policy page. It takes the common title bar in findViews and configures it in
 * initView with the title 隐私政策. Only the back button does anything.
 */
package com.valmeria.beautifulweather.webview;

import android.os.Bundle;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.view.CommonTitleBar;

import base.BaseActivity;

/**
 * The privacy policy text under the common title bar.
 */
public class YinsiActivity extends BaseActivity {
    private CommonTitleBar titleBar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_yinsi;
    }

    @Override
    public void findViews() {
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The back callback closes the page through onBackPressed; both right-button callbacks do
        // nothing.
        titleBar.configure(true, "隐私政策", false, false, new CommonTitleBar.OnTitleBarListener() {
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
    }

    /**
     * Empty because the only listener is set while configuring the title bar in initView.
     */
    @Override
    public void bindListeners() {

    }
}
