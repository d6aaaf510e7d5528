/*
 * Draws a bar chart of integer values, one bar per group in a caller-chosen colour, with the value
 * printed above each bar, dashed gridlines and a week label under each group. setValues finds the
 * step and scale from the largest value, builds the paints and fixes the view's height. onDraw
 * then draws the chart and labels from that shared state, measuring positions in units up from the
 * bottom edge. Drawing is skipped until setValues has accepted a non-null list.
 */
package com.evdavel.jxmanagerA.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.evdavel.jxmanagerA.R;

import java.util.ArrayList;
import java.util.List;

//柱状统计图
@SuppressLint("ViewConstructor")
public class IntBarChartView extends View {

    private int lightColor = 0xFFDCDCDC;
    private int darkColor = 0xFF4BCDA5;
    private int axisColor = 0xFF7F7F7F;

    /**
     * At least 1: a maximum of 0 or less is replaced by 100 before dividing, and any positive
     * integer maximum gives a ceiling of 1 or more. So maxScale is never zero.
     */
    private int stepValue = 0;

    private List<Integer> values;

    private float maxScale = 0;

    private List<String> weekLabels = new ArrayList<>();

    private float unit;

    private float groupWidth;

    private Paint valuePaint;
    private Paint gridPaint;
    private Paint dashPaint;
    private Paint labelPaint;
    private Paint highlightBarPaint;
    private Paint barPaint;

    public IntBarChartView(Context context, List<Integer> values, int darkColor) {
        super(context);
        // darkColor must be assigned before setValues, because setValues builds the value-text and
        // bar paints from it.
        this.darkColor = darkColor;
        setValues(values);

        weekLabels.add("本月: 第一周");
        weekLabels.add("第二周");
        weekLabels.add("第三周");
        weekLabels.add("第四周");
    }


    public void setValues(List<Integer> values) {
        if (values == null) {
            return;
        }
        this.values = values;

        // An empty list, or one whose largest entry is 0 or below, ends with max = 100. That gives
        // a step of 20 and maxScale 110.
        double max = 0;
        if (values.size() == 0) {
            max = 100;
        }

        for (int i = 0; i < values.size(); i++) {
            if (max < values.get(i)) {
                max = values.get(i);
            }
        }
        if (max == 0) {
            max = 100;
        }
        // Example: a maximum of 37 gives ceil(7.4) = 8, so maxScale is 44. A maximum of 3 gives a
        // step of 1 and maxScale 5.5.
        stepValue = (int) Math.ceil(max / 5);
        maxScale = 5.5f * stepValue;

        // unit is read before the paints, because every stroke width and text size below is scaled
        // from it.
        unit = getResources().getDimension(R.dimen.historyscore_tb);
        groupWidth = 5 * unit;

        valuePaint = new Paint();
        valuePaint.setStrokeWidth(0.1f * unit);
        valuePaint.setTextSize(1.2f * unit);
        valuePaint.setColor(darkColor);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(0.1f * unit);
        gridPaint.setTextSize(1.2f * unit);
        gridPaint.setColor(lightColor);
        gridPaint.setTextAlign(Paint.Align.CENTER);

        dashPaint = new Paint();
        dashPaint.setStrokeWidth(0.1f * unit);
        dashPaint.setTextSize(1.2f * unit);
        dashPaint.setColor(lightColor);
        dashPaint.setTextAlign(Paint.Align.CENTER);
        dashPaint.setStyle(Paint.Style.STROKE);

        // Dash pattern in pixels with a phase of 1, used only for the gridlines.
        float[] intervals = {5f, 5f, 5f, 5f};
        DashPathEffect effects = new DashPathEffect(intervals, 1f);
        dashPaint.setPathEffect(effects);

        labelPaint = new Paint();
        labelPaint.setStrokeWidth(0.1f * unit);
        labelPaint.setTextSize(1.2f * unit);
        labelPaint.setColor(axisColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        barPaint = new Paint();
        barPaint.setStrokeWidth(0.1f * unit);
        barPaint.setColor(lightColor);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);

        highlightBarPaint = new Paint();
        highlightBarPaint.setStrokeWidth(0.1f * unit);
        // Bars and their value text both use the colour passed to the constructor.
        highlightBarPaint.setColor(darkColor);
        highlightBarPaint.setStyle(Paint.Style.FILL);
        highlightBarPaint.setAntiAlias(true);


        // Width fills the parent. Height is 5 × (groupWidth + 1), which is 25 units plus 5 pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (5 * (groupWidth + 1)));
        setLayoutParams(layoutParams);
    }

    public void drawChart(Canvas canvas) {

        float leftZ = 1;
        // Baseline 5.5 units above the bottom. The 4 × 0 term adds nothing.
        float topZ = getHeight() - 5.5f * unit - 4f * 0f * unit;
        float rightZ = getWidth();
        float bottomZ = getHeight() - 5.5f * unit - 4f * 0f * unit;
        canvas.drawLine(leftZ, topZ, rightZ, bottomZ, gridPaint);

        float z_left = 1;
        float z_top = 1;
        float z_right = getWidth();
        float z_bottom = 1;
        canvas.drawLine(z_left, z_top, z_right, z_bottom, gridPaint);

        for (int i = 1; i < 5; i++) {
            float left = 1;
            // Four dashed lines, 4 units apart above the baseline, with no step numbers drawn
            // beside them.
            float top = getHeight() - 5.5f * unit - 4f * i * unit;
            float right = getWidth();
            float bottom = getHeight() - 5.5f * unit - 4f * i * unit;
            canvas.drawLine(left, top, right, bottom, this.dashPaint);
        }


        for (int i = 0; i < values.size(); i++) {


            RectF rect2 = new RectF();
            // 顶部左，   顶部右
            rect2.set(0.2f * unit + i * groupWidth, getHeight() - 11f * unit,
                    3.2f * unit + i * groupWidth, getHeight() - 2f * unit);


            // maxScale maps to 20 units. Example: 37 with maxScale 44 gives 37 × 20 / 44 ≈ 16.8
            // units, and the bar spans 7 to 9 units plus 7.5 units per index.
            float value_height = values.get(i) * (20 * unit / (maxScale));
            RectF rect = new RectF();
            // 顶部左，   顶部右
            rect.set(7f * unit + i * 1.5f * groupWidth, getHeight() - (5.5f * unit + value_height),
                    9f * unit + i * 1.5f * groupWidth, getHeight() - 5.5f * unit);
            canvas.drawRoundRect(rect, 0.3f * unit, 0.3f * unit, highlightBarPaint);
            // Integers print without a decimal point, e.g. "12". The text is centred 0.2 units
            // above the bar top.
            canvas.drawText(values.get(i) + "", 7.9f * unit + i * 1.5f * groupWidth, getHeight() - (5.7f * unit + value_height), valuePaint);


        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Until a non-null list arrives, unit and the paints are not set, so drawing is skipped.
        if (this.values == null) {
            return;
        }
        this.drawChart(canvas);
        this.drawWeekLabels(canvas);
    }


    public void drawWeekLabels(Canvas canvas) {
        for (int i = 0; i < weekLabels.size(); i++) {
            // Four labels, 2 units above the bottom, on the same 7.5-unit stride as the bars.
            canvas.drawText(weekLabels.get(i), 7.8f * unit + i * 1.5f * groupWidth, getHeight() - 2f * unit, labelPaint);
        }
    }

}
