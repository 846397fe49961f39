/*
 * Draws hourly forecasts as a line chart one column wide per hour. setHighestTemp and
 * setLowestTemp fix the vertical scale, setHourlyData sizes and redraws the view, and
 * onHourlyScroll moves the marked point as the strip scrolls. onDraw walks the hours once, joining
 * each point to the last, then draws the temperature label, the day or night icon and the hour.
 */
package com.valmeria.beautifulweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qweather.sdk.bean.weather.WeatherHourlyBean;

import java.util.ArrayList;
import java.util.List;

import app.weather.WeatherIcons;
import listener.HourlyItemListener;

/**
 * Draws the hours as a temperature line between the highest and lowest temperatures, with each
 * hour's time, temperature and icon. An icon code ends in d or n for day or night. The hour at
 * the left edge of the scrolled strip is marked with a larger point.
 */
public class HourlyForecastView extends View implements HourlyItemListener {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each hour's column width in pixels (56dp); the total width and the marked index both derive
     * from it.
     */
    private final int itemWidth;
    private final int iconSize;
    private int highestTemp;
    private int lowestTemp;
    /**
     * Horizontal scroll offset in pixels, as last passed to onHourlyScroll.
     */
    private int scrollX;
    private List<WeatherHourlyBean.HourlyBean> hourlyData = new ArrayList<>();

    public HourlyForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = WeatherIcons.dpToPx(context, 56);
        iconSize = WeatherIcons.dpToPx(context, 24);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(WeatherIcons.dpToPx(context, 2));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(WeatherIcons.spToPx(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Does not redraw; set both bounds before setHourlyData so the first draw uses them.
     */
    public void setHighestTemp(int highestTemp) {
        this.highestTemp = highestTemp;
    }

    /**
     * Does not redraw; see setHighestTemp.
     */
    public void setLowestTemp(int lowestTemp) {
        this.lowestTemp = lowestTemp;
    }

    public void setHourlyData(List<WeatherHourlyBean.HourlyBean> hourlyData) {
        this.hourlyData = hourlyData;
        // requestLayout is needed because the width depends on the number of hours.
        requestLayout();
        invalidate();
    }

    @Override
    public void onHourlyScroll(int scrollX) {
        this.scrollX = scrollX;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 24 hours the width is 24 × 56dp = 1344dp; the height is fixed at 150dp.
        setMeasuredDimension(itemWidth * hourlyData.size(), WeatherIcons.dpToPx(getContext(), 150));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize();
        // The line sits between two text heights from the top and the icon plus two text heights
        // from the bottom.
        float lineTop = textHeight * 2;
        float lineBottom = getHeight() - iconSize - textHeight * 2;
        // At least 1, so equal highest and lowest temperatures do not divide by zero.
        int span = Math.max(highestTemp - lowestTemp, 1);
        float lastX = 0, lastY = 0;
        for (int i = 0; i < hourlyData.size(); i++) {
            WeatherHourlyBean.HourlyBean hour = hourlyData.get(i);
            int temp = Integer.parseInt(hour.getTemp());
            float x = itemWidth * i + itemWidth / 2f;
            // With lowest 10, highest 20 and temp 15, the point sits halfway between lineBottom
            // and lineTop.
            float y = lineBottom - (lineBottom - lineTop) * (temp - lowestTemp) / span;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            // With 168px columns, scrollX 400 gives index 2; the index is capped at the last hour.
            boolean marked = i == Math.min(scrollX / itemWidth, hourlyData.size() - 1);
            canvas.drawCircle(x, y, marked ? iconSize / 4f : iconSize / 8f, linePaint);
            canvas.drawText(temp + "°", x, y - textHeight / 2, textPaint);

            String icon = hour.getIcon();
            // Removes the trailing letter, so "100n" becomes code "100" drawn with the night icon.
            String code = icon.substring(0, icon.length() - 1);
            int resId = icon.endsWith("n") ? WeatherIcons.getNightIcon(code) : WeatherIcons.getDayIcon(code);
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            int left = (int) x - iconSize / 2;
            int top = getHeight() - iconSize - (int) (textHeight * 1.5f);
            drawable.setBounds(left, top, left + iconSize, top + iconSize);
            drawable.draw(canvas);

            String time = hour.getFxTime();
            // Takes HH:mm from the end; for 2021-02-16T15:00+08:00 (length 22) it cuts from 11 to
            // 16, giving 15:00.
            canvas.drawText(time.substring(time.length() - 11, time.length() - 6), x, getHeight() - textHeight / 3, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
