/*
 * Draws a bar chart in which each float value has its own bar with a comparison bar beside it,
 * plus four dashed gridlines labelled in multiples of a step and a week label under each group.
 * setValues finds the step and vertical scale from the largest value, builds all the paints and
 * fixes the view's height. onDraw then calls drawChart and drawWeekLabels, which share the unit,
 * groupWidth and maxScale state. Positions are multiples of unit measured up from the bottom edge,
 * with a baseline 5.5 units up. Nothing is drawn until setValues has accepted a non-null list.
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
public class FloatBarChartView extends View {

    private int lightColor = 0xFFDCDCDC;
    private int darkColor = 0xFF4BCDA5;
    private int axisColor = 0xFF7F7F7F;

    /**
     * Value gap between adjacent gridlines. It is at least 1 because of the Math.max in setValues,
     * so maxScale is never zero.
     */
    private int stepValue = 0;

    private List<Float> values;

    /**
     * This value maps to a bar height of 20 units. It equals 5.5 steps, and the largest value is
     * at most 5 steps, so every bar stays below that height.
     */
    private float maxScale = 0;

    private List<String> weekLabels = new ArrayList<>();

    /**
     * Pixel size read from R.dimen.historyscore_tb. Almost every position, stroke width and text
     * size in the chart is a multiple of it.
     */
    private float unit;

    /**
     * Five units. Each bar group sits 1.5 × groupWidth, or 7.5 units, to the right of the previous
     * one.
     */
    private float groupWidth;

    /**
     * Series drawn beside values. It must hold at least as many entries as values, because
     * drawChart reads it at the same index.
     */
    private List<Float> compareValues;

    private Paint valuePaint;
    private Paint gridPaint;
    private Paint dashPaint;
    private Paint labelPaint;
    private Paint barPaint;
    private Paint lightBarPaint;
    private Paint highlightBarPaint;

    /**
     * compareValues is stored first, and the week labels are added after setValues. If values is
     * null, setValues returns early, the paints stay unbuilt and onDraw draws nothing.
     */
    public FloatBarChartView(Context context, List<Float> values, List<Float> compareValues) {
        super(context);
        this.compareValues = compareValues;
        setValues(values);

        weekLabels.add("本月: 第一周");
        weekLabels.add("第二周");
        weekLabels.add("第三周");
        weekLabels.add("第四周");
    }


    public void setValues(List<Float> values) {
        if (values == null) {
            return;
        }
        this.values = values;

        // An empty list falls back to 100, which gives a step of 20. Otherwise the scan keeps the
        // largest entry, and a list of only zeros or negatives keeps 0.
        double max = 0;
        if (values.size() == 0) {
            max = 100;
        }

        for (int i = 0; i < values.size(); i++) {
            if (max < values.get(i)) {
                max = values.get(i);
            }
        }
        // Example: a maximum of 23.4 gives ceil(4.68) = 5, so maxScale is 27.5. A maximum of 0
        // gives ceil(0) = 0, which Math.max raises to 1.
        stepValue = Math.max(1, (int) Math.ceil(max / 5));
        maxScale = 5.5f * stepValue;

        // unit is read before any paint is built, because every stroke width and text size below
        // is scaled from it.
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


        lightBarPaint = new Paint();
        lightBarPaint.setStrokeWidth(0.1f * unit);
        lightBarPaint.setColor(lightColor);
        lightBarPaint.setStyle(Paint.Style.FILL);
        lightBarPaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setStrokeWidth(0.1f * unit);
        barPaint.setColor(darkColor);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);


        highlightBarPaint = new Paint();
        highlightBarPaint.setStrokeWidth(0.1f * unit);
        highlightBarPaint.setColor(0xFFED6A5D);
        highlightBarPaint.setStyle(Paint.Style.FILL);
        highlightBarPaint.setAntiAlias(true);


        // Width fills the parent. Height is fixed at 5 × (groupWidth + 1), which is 25 units plus
        // 5 pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (5 * (groupWidth + 1)));
        setLayoutParams(layoutParams);
    }

    public void drawChart(Canvas canvas) {

        float leftZ = 1;
        // Baseline shared by every bar, 5.5 units above the bottom. The 4 × 0 term adds nothing.
        float topZ = getHeight() - 5.5f * unit - 4f * 0f * unit;
        float rightZ = getWidth();
        float bottomZ = getHeight() - 5.5f * unit - 4f * 0f * unit;
        canvas.drawLine(leftZ, topZ, rightZ, bottomZ, gridPaint);

        // Top border, drawn one pixel below the view's top edge.
        float z_left = 1;
        float z_top = 1;
        float z_right = getWidth();
        float z_bottom = 1;
        canvas.drawLine(z_left, z_top, z_right, z_bottom, gridPaint);

        for (int i = 1; i < 5; i++) {
            float left = 1;
            // The dashed lines sit one step of value (20 / 5.5 units) apart above the baseline,
            // which is 5.5 units from the bottom. Each label is i × stepValue.
            float top = getHeight() - 5.5f * unit - 20f / 5.5f * i * unit;
            float right = getWidth();
            float bottom = getHeight() - 5.5f * unit - 20f / 5.5f * i * unit;
            canvas.drawLine(left, top, right, bottom, this.dashPaint);

            // Example: with stepValue 5 the four labels read 5, 10, 15 and 20. Each is centred at
            // x = 2.5 units with its text baseline 0.4 units below its line.
            String labelx = stepValue * i + "";
            canvas.drawText(labelx, 2.5f * unit, getHeight() - 5.1f * unit - 20f / 5.5f * i * unit, labelPaint);
        }


        for (int i = 0; i < values.size(); i++) {

            // Heights scale so that maxScale maps to 20 units. With maxScale 27.5, a value of 11
            // gives 11 × 20 / 27.5 = 8 units.
            float shadow_height = (compareValues.get(i)) * (20 * unit / (maxScale));
            // The comparison bar spans 9.2 to 11.2 units plus the group offset, 0.2 units right of
            // the value bar. For i = 2 the offset is 15 units, so it spans 24.2 to 26.2.
            RectF rect2 = new RectF();
            // 顶部左，   顶部右
            rect2.set(9.2f * unit + i * 1.5f * groupWidth, getHeight() - 5.5f * unit - shadow_height,
                    11.2f * unit + i * 1.5f * groupWidth, getHeight() - 5.5f * unit);
            canvas.drawRoundRect(rect2, 0.3f * unit, 0.3f * unit, highlightBarPaint);

            // The value bar spans 7 to 9 units plus the same offset, and it is drawn after the
            // comparison bar with the same 0.3-unit corner radius.
            float value_height = (values.get(i)) * (20 * unit / (maxScale));
            RectF rect = new RectF();
            // 顶部左，   顶部右
            rect.set(7f * unit + i * 1.5f * groupWidth, getHeight() - (5.5f * unit + value_height),
                    9f * unit + i * 1.5f * groupWidth, getHeight() - 5.5f * unit);
            canvas.drawRoundRect(rect, 0.3f * unit, 0.3f * unit, barPaint);

            // The text is Float's own string form, so 12.5 prints as "12.5" and 3 as "3.0". It is
            // centred at 7.9 units plus the offset and sits 0.2 units above the bar top.
            canvas.drawText(values.get(i) + "", 7.9f * unit + i * 1.5f * groupWidth, getHeight() - (5.7f * unit + value_height), valuePaint);


        }


    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Until a non-null list arrives, unit and the paints are not set, so drawing is skipped
        // entirely.
        if (this.values == null) {
            return;
        }
        this.drawChart(canvas);
        this.drawWeekLabels(canvas);
    }


    public void drawWeekLabels(Canvas canvas) {
        for (int i = 0; i < weekLabels.size(); i++) {
            // Labels sit 2 units above the bottom, under the baseline, on the same 7.5-unit stride
            // as the bars. Exactly four are drawn, however many values there are.
            canvas.drawText(weekLabels.get(i), 7.8f * unit + i * 1.5f * groupWidth, getHeight() - 2f * unit, labelPaint);
        }
    }

}
