/*
 * Draws, inside one cell, the part of a daily maximum temperature curve and a daily minimum
 * temperature curve that belongs to the day at selectedIndex. setData stores the day list and the
 * vertical scale, and onSizeChanged records the pixel size. onDraw then draws the max curve and
 * the min curve, both placed by the same temperature-to-height rule. Each part ends halfway, in
 * height, between this day and its neighbour, so the part computed for the next index starts where
 * this one ends.
 */
package com.valmeria.beautifulweather.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valmeria.beautifulweather.R;
import com.qweather.sdk.bean.weather.WeatherDailyBean;

import java.util.List;

/**
 * Both curves need setData before the first draw. onDraw reads dailyList without a null check, and
 * each temperature string must parse as an integer, or Integer.parseInt throws.
 */
public class WeatherDoubleTempView extends View {

    /**
     * One stroke paint per curve, configured once in initPaints; only the colour differs between
     * them.
     */
    private final Paint maxPaint = new Paint();
    private final Paint minPaint = new Paint();

    /**
     * Set in onSizeChanged and 0 until the first layout, which makes avgSize 0 and puts every
     * point at y 0.
     */
    private int viewWidth;
    private int viewHeight;
    int dayCount;
    int selectedIndex;
    List<WeatherDailyBean.DailyBean> dailyList;
    /**
     * baseTemp is the temperature drawn one row below the top (y = avgSize), and each degree lower
     * moves a point one row down; tempRange gives tempRange + 1 rows.
     */
    int baseTemp;
    int tempRange;

    public WeatherDoubleTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void drawMaxCurve(Canvas canvas) {
        float startX = 0f;
        float startY = 0f;
        float endX = 0f;
        float endY = 0f;
        // Row height in pixels, found by integer division, so leftover pixels stay unused at the
        // bottom. Example: height 200 and tempRange 9 give 20; with baseTemp 30, a max of 25 sits
        // at 20 + 20 * 5 = 120. A tempRange of -1 divides by zero.
        int avgSize = viewHeight / (tempRange + 1);
        Path path = new Path();
        //0
        if (selectedIndex == 0) {

            startX = viewWidth / 2.f;
            startY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex).getTempMax()));

            endX = viewWidth;
            // Adds half the row offset to the next day, which lands halfway between both days'
            // heights; the float division keeps odd differences. Example: 25 then 21 with rows of
            // 20 gives 120 + 20 * 4 / 2 = 160, midway between 120 and 200.
            endY = startY + avgSize * ((Integer.parseInt(dailyList.get(selectedIndex).getTempMax()) - Integer.parseInt(dailyList.get(selectedIndex + 1).getTempMax())) / 2.f);

            // Both control points lie on the straight line from start to end, so the cubic draws a
            // straight segment.
            float controlX1 = (startX + endX) / 2;
            float controlY1 = (startY + endY) / 2;

            path.moveTo(startX, startY);
            path.cubicTo(startX, startY, controlX1, controlY1, endX, endY);

        }
        //14
        else if (selectedIndex == 14) {

            startX = 0f;
            // Same midpoint rule as the first day's end, taken from the previous day, so with the
            // same data it equals the endY that index 13 computes.
            startY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex - 1).getTempMax())) + avgSize * ((Integer.parseInt(dailyList.get(selectedIndex - 1).getTempMax()) - Integer.parseInt(dailyList.get(selectedIndex).getTempMax())) / 2.f);

            endX = viewWidth / 2.f;
            endY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex).getTempMax()));

            float controlX1 = (startX + endX) / 2;
            float controlY1 = (startY + endY) / 2;

            path.moveTo(startX, startY);
            path.cubicTo(startX, startY, controlX1, controlY1, endX, endY);

        } else {
            // from midway between the previous and current day to midway between the current and next day
            startX = 0f;
            startY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex - 1).getTempMax())) + avgSize * ((Integer.parseInt(dailyList.get(selectedIndex - 1).getTempMax()) - Integer.parseInt(dailyList.get(selectedIndex).getTempMax())) / 2.f);

            endX = viewWidth;
            endY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex).getTempMax())) + avgSize * ((Integer.parseInt(dailyList.get(selectedIndex).getTempMax()) - Integer.parseInt(dailyList.get(selectedIndex + 1).getTempMax())) / 2.f);

            // The second control point sits at the centre on the day's own value and pulls the
            // curve toward it, while both ends stay on the shared midpoints. The first control
            // point equals the start point.
            float controlX1 = viewWidth / 2.f;
            float controlY1 = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex).getTempMax()));

            path.moveTo(startX, startY);

            path.cubicTo(startX, startY, controlX1, controlY1, endX, endY);

        }

        canvas.drawPath(path, maxPaint);
    }

    /**
     * Mirrors drawMaxCurve, using getTempMin and minPaint. The same baseTemp and rows put both
     * curves on one scale, so any change to the mapping has to be made in both methods.
     */
    private void drawMinCurve(Canvas canvas) {
        float startX = 0f;
        float startY = 0f;
        float endX = 0f;
        float endY = 0f;
        int avgSize = viewHeight / (tempRange + 1);

        Path path = new Path();
        //0
        if (selectedIndex == 0) {

            startX = viewWidth / 2.f;
            startY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex).getTempMin()));

            endX = viewWidth;
            endY = startY + avgSize * ((Integer.parseInt(dailyList.get(selectedIndex).getTempMin()) - Integer.parseInt(dailyList.get(selectedIndex + 1).getTempMin())) / 2.f);

            float controlX1 = (startX + endX) / 2;
            float controlY1 = (startY + endY) / 2;

            path.moveTo(startX, startY);
            path.cubicTo(startX, startY, controlX1, controlY1, endX, endY);

        }
        //14
        else if (selectedIndex == 14) {

            startX = 0f;
            startY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex - 1).getTempMin())) + avgSize * ((Integer.parseInt(dailyList.get(selectedIndex - 1).getTempMin()) - Integer.parseInt(dailyList.get(selectedIndex).getTempMin())) / 2.f);

            endX = viewWidth / 2.f;
            endY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex).getTempMin()));

            float controlX1 = (startX + endX) / 2;
            float controlY1 = (startY + endY) / 2;

            path.moveTo(startX, startY);
            path.cubicTo(startX, startY, controlX1, controlY1, endX, endY);

        } else {
            // from midway between the previous and current day to midway between the current and next day
            startX = 0f;
            startY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex - 1).getTempMin())) + avgSize * ((Integer.parseInt(dailyList.get(selectedIndex - 1).getTempMin()) - Integer.parseInt(dailyList.get(selectedIndex).getTempMin())) / 2.f);

            endX = viewWidth;
            endY = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex).getTempMin())) + avgSize * ((Integer.parseInt(dailyList.get(selectedIndex).getTempMin()) - Integer.parseInt(dailyList.get(selectedIndex + 1).getTempMin())) / 2.f);

            float controlX1 = viewWidth / 2.f;
            float controlY1 = avgSize + avgSize * (baseTemp - Integer.parseInt(dailyList.get(selectedIndex).getTempMin()));

            path.moveTo(startX, startY);
            path.cubicTo(startX, startY, controlX1, controlY1, endX, endY);
        }

        canvas.drawPath(path, minPaint);
    }

    private void initPaints(Context context) {
        maxPaint.setColor(ContextCompat.getColor(context, R.color.max_line));
        maxPaint.setStrokeWidth(6);
        maxPaint.setTextSize(3);
        // STROKE draws only the outline of each Path, which makes the open cubic appear as a line;
        // FILL would close it and fill it.
        maxPaint.setStyle(Paint.Style.STROKE);
        maxPaint.setTextAlign(Paint.Align.CENTER);

        minPaint.setColor(ContextCompat.getColor(context, R.color.min_line));
        minPaint.setStrokeWidth(6);
        minPaint.setTextSize(3);
        minPaint.setStyle(Paint.Style.STROKE);
        minPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Stores the values without asking for a redraw, so they take effect at the next onDraw. The
     * list is kept by reference, not copied.
     */
    public void setData(int dayCount, int selectedIndex, List<WeatherDailyBean.DailyBean> dailyList, int baseTemp, int tempRange) {
        this.dayCount = dayCount;
        this.selectedIndex = selectedIndex;
        this.dailyList = dailyList;
        this.baseTemp = baseTemp;
        this.tempRange = tempRange;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Max is drawn before min, so where the lines cross, the min line lies on top.
        drawMaxCurve(canvas);
        drawMinCurve(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
