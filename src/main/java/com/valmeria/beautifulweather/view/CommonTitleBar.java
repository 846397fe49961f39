/*
 * Provides a reusable title bar with a back icon, a title and two optional icons on the right.
 * configure sets the title, which icons are shown and the listener for their clicks. onClick
 * forwards each icon's click to the matching listener method. setWhiteStyle switches the title
 * text and back icon to white, using the context kept from construction.
 */
package com.valmeria.beautifulweather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.valmeria.beautifulweather.R;

public class CommonTitleBar extends ConstraintLayout implements View.OnClickListener {

    /**
     * Kept for the colour and drawable lookups in setWhiteStyle.
     */
    private Context context;
    private OnTitleBarListener titleListener;

    private TextView titleText;
    private ImageView backIcon, rightIcon, secondRightIcon;

    public interface OnTitleBarListener {
        void onBackClick();

        void onRightClick();

        void onSecondRightClick();
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, which inflates the layout and binds the
        // views.
        this(context, attrs, 0);
        this.context = context;
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.custom_title_bar, this);
        initViews(rootView);
    }

    private void initViews(View view) {
        backIcon = view.findViewById(R.id.iv_back);
        titleText = view.findViewById(R.id.tv_title);
        rightIcon = view.findViewById(R.id.iv_custom);
        secondRightIcon = view.findViewById(R.id.iv_custom1);

        // Listeners are attached at construction, but clicks do nothing until configure supplies
        // an OnTitleBarListener.
        backIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        secondRightIcon.setOnClickListener(this);
    }

    /**
     * Hidden icons use GONE, so they take no space in the layout. Calling this again replaces the
     * listener and every visibility and title setting.
     */
    public void configure(boolean showBack, String title, boolean showRightIcon, boolean showSecondRightIcon, OnTitleBarListener listener) {
        this.titleListener = listener;

        backIcon.setVisibility(showBack ? View.VISIBLE : GONE);
        titleText.setText(title);
        secondRightIcon.setVisibility(showSecondRightIcon ? View.VISIBLE : GONE);
        rightIcon.setVisibility(showRightIcon ? View.VISIBLE : GONE);
    }

    public void setWhiteStyle() {
        titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
        backIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.back_fff));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each id maps to one callback; while the listener is null, every click does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                if (titleListener != null) {
                    titleListener.onBackClick();
                }
                break;
            case R.id.iv_custom:
                if (titleListener != null) {
                    titleListener.onRightClick();
                }
                break;
            case R.id.iv_custom1:
                if (titleListener != null) {
                    titleListener.onSecondRightClick();
                }
                break;
        }
    }

    /**
     * Changes only the text, leaving visibility and the listener as configure set them.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
}
