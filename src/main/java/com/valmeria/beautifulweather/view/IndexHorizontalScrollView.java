/*
 * A HorizontalScrollView that can be given the HourlyForecastView it scrolls through
 * setToday24HourView.
 */
package com.valmeria.beautifulweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroll view around the 24-hour view.
 */
public class IndexHorizontalScrollView extends HorizontalScrollView {
    /**
     * Set through setToday24HourView; null until then.
     */
    private HourlyForecastView today24HourView;

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToday24HourView(HourlyForecastView today24HourView) {
        this.today24HourView = today24HourView;
    }
}
