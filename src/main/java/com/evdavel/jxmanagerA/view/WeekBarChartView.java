/*
 * Draws a weekly chart in which each week shows a target bar and a value bar at the same x, over a
 * dashed grid marked in maxTick steps, with four fixed week captions. The constructor stores
 * targets before calling setValues, because setValues reads targets.get(i) for each value to find
 * the scale. onDraw returns until values is non-null, then draws bars followed by captions. All
 * sizes are multiples of unit, and week i is shifted right by 1.5 times barSpacing times i.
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

@SuppressLint("ViewConstructor")
public class WeekBarChartView extends View {
	private float unit;
	private int axisColor = 0xffdcdcdc;
	private int barColor = 0xff4bcda5;
	private int labelColor = 0xff7f7f7f;
	/**
	 * Must hold at least as many entries as values; setValues and drawBars index it with every
	 * value index.
	 */
	private List<Float> targets;
	private List<Float> values;

	private int maxTick = 0;
	private float scale = 0;

	private float barSpacing;
	private Paint textPaint;
	private Paint axisPaint;
	private Paint labelPaint;
	private Paint gridPaint;
	private Paint valuePaint;

	private Paint barPaint;
	private Paint targetPaint;

	private List<String> weekLabels = new ArrayList<>();

	public WeekBarChartView(Context context, List<Float> values, List<Float> targets) {
		super(context);
		// This assignment has to come first, because setValues reads targets.
		this.targets = targets;
		setValues(values);

		// There are always four captions whatever the number of values, and caption i lines up
		// with bar slot i.
		weekLabels.add("本月: 第一周");
		weekLabels.add("第二周");
		weekLabels.add("第三周");

		weekLabels.add("第四周");
	}

	public void setValues(List<Float> values) {
		// Unlike BarChartView, an empty list is accepted, and onDraw then draws the grid and
		// captions with no bars.
		if (values == null) {
			return;
		}
		this.values = values;

		double max = 0;
		// An empty list falls back to max 100, giving maxTick 22 and scale 110.
		if (values.size() == 0) {
			max = 100;
		}
		for (int i = 0; i < values.size(); i++) {
			if (max < values.get(i)) {
				max = values.get(i);
			}
			// Targets count toward the maximum, so the taller of the two bars in each week fits
			// the grid.
			if (max < targets.get(i)) {
				max = targets.get(i);
			}
		}
		// e.g. max 37.5 gives maxTick 9 and scale 45. The tick labels then read 9, 18, 27 and 36.
		maxTick = (int) Math.ceil(max * 5.5 / 25);
		scale = maxTick * 5f;
		unit = getResources().getDimension(R.dimen.historyscore_tb);
		this.barSpacing = unit * 5;
		textPaint = new Paint();
		textPaint.setStrokeWidth(unit * 0.1f);
		textPaint.setTextSize(unit * 1.2f);
		textPaint.setColor(barColor);
		textPaint.setTextAlign(Paint.Align.CENTER);

		axisPaint = new Paint();
		axisPaint.setStrokeWidth(unit * 0.1f);
		axisPaint.setTextSize(unit * 1.2f);
		axisPaint.setColor(axisColor);
		axisPaint.setTextAlign(Paint.Align.CENTER);

		gridPaint = new Paint();
		gridPaint.setStrokeWidth(unit * 0.1f);
		gridPaint.setTextSize(unit * 1.2f);
		gridPaint.setColor(axisColor);
		gridPaint.setTextAlign(Paint.Align.CENTER);
		// 设置画笔为空心
		gridPaint.setStyle(Paint.Style.STROKE);
		// 设置画笔虚线
		DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		// The dash lengths are raw pixels (5 on, 5 off), not units, so they do not scale with
		// screen density.
		gridPaint.setPathEffect(dashPathEffect);

		labelPaint = new Paint();
		labelPaint.setStrokeWidth(unit * 0.1f);
		labelPaint.setTextSize(unit * 1.2f);
		labelPaint.setColor(labelColor);
		labelPaint.setTextAlign(Paint.Align.CENTER);

		barPaint = new Paint();
		barPaint.setStrokeWidth(unit * 0.1f);
		barPaint.setColor(axisColor);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setAntiAlias(true);

		targetPaint = new Paint();
		targetPaint.setStrokeWidth(unit * 0.1f);
		targetPaint.setColor(barColor);
		targetPaint.setStyle(Paint.Style.FILL);
		targetPaint.setAntiAlias(true);

		valuePaint = new Paint();
		valuePaint.setStrokeWidth(unit * 0.1f);
		valuePaint.setColor(0xffed6a5d);
		valuePaint.setStyle(Paint.Style.FILL);
		valuePaint.setAntiAlias(true);

		// The height is (5 units + 1) times 5, i.e. 25 units plus 5 px, and the width follows the
		// parent.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((barSpacing + 1) * 5)));
	}

	public void drawBars(Canvas canvas) {
		RectF rect = new RectF();
		// 最低线
		canvas.drawLine(1, getHeight() - unit * 5.5f - unit * 0 * 4, getWidth(), getHeight() - unit * 5.5f
				- unit * 0 * 4, axisPaint);
		// 最上线
		canvas.drawLine(1, 1, getWidth(), 1, axisPaint);
		// 中间线
		for (int i = 1; i < 5; i++) {
			// The middle lines use the dashed gridPaint, while the baseline and top line use the
			// solid axisPaint.
			canvas.drawLine(1, getHeight() - unit * 5.5f - unit * i * 4, getWidth(), getHeight() - unit * 5.5f
					- unit * i * 4, gridPaint);
			// Each tick number sits 2.5 units from the left, 0.4 units below its grid line.
			canvas.drawText("" + maxTick * i, unit * 2.5f, getHeight() - unit * 5.1f - unit * i * 4, labelPaint);
		}

		for (int i = 0; i < values.size(); i++) {
			// target
			float left, right, top, bottom, height;
			height = targets.get(i) * (unit * 20 / scale);
			// Slot i starts at 7 units plus 7.5 units times i, and each bar is 2 units wide.
			left = unit * 7 + barSpacing * (i * 1.5f);
			
			top = getHeight() - (height + unit * 5.5f);
			right = unit * 9 + barSpacing * (i * 1.5f);
			bottom = getHeight() - unit * 5.5f;
			rect.set(left, top, right, bottom);
			// The target bar is drawn first and the value bar is painted over it at the same x, so
			// only a target taller than its value still shows above it.
			canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, valuePaint);

	
			height = values.get(i) * (unit * 20 / scale);
			left = unit * 7 + barSpacing * (i * 1.5f);
			top = getHeight() - (height + unit * 5.5f);
			right = unit * 9 + barSpacing * (i * 1.5f);
			bottom = getHeight() - unit * 5.5f;
			rect.set(left, top, right, bottom);
			canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, targetPaint);
			// 数字
			canvas.drawText("" + values.get(i), unit * 7.9f + barSpacing * (i * 1.5f), getHeight()
					- (height + unit * 5.7f), textPaint);
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		if (values == null) {
			return;
		}
		drawBars(canvas);
		drawWeekLabels(canvas);
	}

	public void drawWeekLabels(Canvas canvas) {

		for (int i = 0; i < weekLabels.size(); i++) {
			// The x of 7.8 units plus the slot offset is close to the bar centre at 8 units, so
			// each caption sits under its week's bars.
			canvas.drawText(weekLabels.get(i), unit * 7.8f + barSpacing * (i * 1.5f), getHeight() - unit
					* 2.0f, labelPaint);
		}
	}

}
