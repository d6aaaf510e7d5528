/*
 * Draws a bar chart of integers with a grid, rounded coloured bars, each value printed above its
 * bar, and rotated labels along the bottom. The constructor passes the data to setValues.
 * setValues stores the list, derives the vertical scale from the largest value, builds the Paints
 * from a dimension resource and sets a fixed-height layout. onDraw does nothing until values holds
 * data, then draws the bars and then the labels. Every size is a multiple of unit, and item i is
 * shifted right by barSpacing times i.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.evdavel.jxmanagerA.R;

import java.util.ArrayList;
import java.util.List;

public class BarChartView extends View {

	/**
	 * Base length in pixels, read from a dimension resource; all positions and sizes below are
	 * multiples of it.
	 */
	private float unit;
	private int axisColor = 0xffdcdcdc;
	private int barColor = 0xff4bcda5;
	private int textColor = 0xff7f7f7f;
	/**
	 * Stays null until setValues receives a non-empty list, and onDraw checks for that.
	 */
	private List<Integer> values;
	private List<String> labels = new ArrayList<>();

	private int maxTick = 0;
	/**
	 * The value that would fill the full 20-unit bar height; maxTick times 5.5.
	 */
	private float scale = 0;

	private float barSpacing;

	private Paint textPaint;
	private Paint axisPaint;

	private Paint defaultBarPaint;
	private Paint greenBarPaint;
	private Paint redBarPaint;
	private Paint purpleBarPaint;
	private Paint blueBarPaint;
	private Paint orangeBarPaint;
	private Paint pinkBarPaint;
	private Paint lightGreenBarPaint;

	public BarChartView(Context context, List<Integer> datas, List<String> ylabel) {
		super(context);
		setValues(datas);
		// Labels must be non-null whenever values is non-empty, because drawLabels reads their
		// size on every draw.
		this.labels = ylabel;
	}

	public void setValues(List<Integer> datas) {
		// Null or empty input leaves the earlier values and paints in place; on the constructor
		// call it means nothing is drawn.
		if (datas == null || datas.size() == 0) {
			return;
		}
		this.values = datas;

		double max = 0;
		for (int i = 0; i < datas.size(); i++) {
			if (max < datas.get(i)) {
				max = datas.get(i);
			}
		}
		// Example: max 23 gives ceil(4.6) = 5, so maxTick is 5 and scale is 27.5. Math.max keeps
		// maxTick at least 1, so all-zero data still gives scale 5.5 rather than 0.
		maxTick = Math.max(1, (int) Math.ceil(max / 5));
		scale = maxTick * 5.5f;
		unit = getResources().getDimension(R.dimen.historyscore_tb);
		this.barSpacing = unit * 5;
		textPaint = new Paint();
		textPaint.setStrokeWidth(unit * 0.1f);
		textPaint.setTextSize(unit * 1.2f);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.CENTER);

		axisPaint = new Paint();
		axisPaint.setStrokeWidth(unit * 0.1f);
		axisPaint.setTextSize(unit * 1.2f);
		axisPaint.setColor(axisColor);
		axisPaint.setTextAlign(Paint.Align.CENTER);

		defaultBarPaint = new Paint();
		defaultBarPaint.setStrokeWidth(unit * 0.1f);
		defaultBarPaint.setColor(barColor);
		defaultBarPaint.setStyle(Paint.Style.FILL);
		defaultBarPaint.setAntiAlias(true);

		greenBarPaint = new Paint();
		greenBarPaint.setStrokeWidth(unit * 0.1f);

		greenBarPaint.setARGB(255, 0, 214, 167);
		greenBarPaint.setStyle(Paint.Style.FILL);
		greenBarPaint.setAntiAlias(true);

		redBarPaint = new Paint();
		redBarPaint.setStrokeWidth(unit * 0.1f);

		redBarPaint.setARGB(255, 250, 1, 22);
		redBarPaint.setStyle(Paint.Style.FILL);
		redBarPaint.setAntiAlias(true);

		purpleBarPaint = new Paint();
		purpleBarPaint.setStrokeWidth(unit * 0.1f);

		purpleBarPaint.setARGB(255, 173, 73, 231);
		purpleBarPaint.setStyle(Paint.Style.FILL);
		purpleBarPaint.setAntiAlias(true);

		blueBarPaint = new Paint();
		blueBarPaint.setStrokeWidth(unit * 0.1f);

		blueBarPaint.setARGB(255, 0, 170, 248);
		blueBarPaint.setStyle(Paint.Style.FILL);
		blueBarPaint.setAntiAlias(true);

		orangeBarPaint = new Paint();
		orangeBarPaint.setStrokeWidth(unit * 0.1f);

		orangeBarPaint.setARGB(255, 255, 141, 0);
		orangeBarPaint.setStyle(Paint.Style.FILL);
		orangeBarPaint.setAntiAlias(true);

		pinkBarPaint = new Paint();
		pinkBarPaint.setStrokeWidth(unit * 0.1f);

		pinkBarPaint.setARGB(255, 255, 0, 135);
		pinkBarPaint.setStyle(Paint.Style.FILL);
		pinkBarPaint.setAntiAlias(true);

		lightGreenBarPaint = new Paint();
		lightGreenBarPaint.setStrokeWidth(unit * 0.1f);

		lightGreenBarPaint.setARGB(255, 118, 208, 58);
		lightGreenBarPaint.setStyle(Paint.Style.FILL);
		lightGreenBarPaint.setAntiAlias(true);

		// The height is (5 units + 1) times 5, i.e. 25 units plus 5 px, and the width follows the
		// parent.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)((barSpacing+1)*5)));
	}

	public void drawBars(Canvas canvas) {
		RectF rect = new RectF();
		// baseline
		canvas.drawLine(1, getHeight() - unit * 5.5f - unit * 0 * 4, getWidth(), getHeight() - unit * 5.5f
				- unit * 0 * 4, axisPaint);
		
		// top line
		canvas.drawLine(1, 1, getWidth(), 1, axisPaint);
		// grid lines 1-4
		for (int i = 1; i < 5; i++) {
			// The baseline sits 5.5 units above the bottom edge, and the four grid lines lie 4, 8,
			// 12 and 16 units above it.
			canvas.drawLine(1, getHeight() - unit * 5.5f - unit * i * 4, getWidth(), getHeight() - unit * 5.5f
					- unit * i * 4, axisPaint);
		}
		for (int i = 0; i < values.size(); i++) {
			float height, top, bottom, left, right;
			// Pixels per value are 20 units divided by scale. With scale 27.5, a value of 23 gives
			// a bar about 16.7 units tall.
			height = values.get(i) * (unit * 20 / scale);
			// Each bar spans from 2 to 4.5 units inside its 5-unit slot.
			left = unit * 2 + barSpacing * i;
			top = getHeight() - (height + unit * 5.5f);
			right = unit * 4.5f + barSpacing * i;
			bottom = getHeight() - unit * 5.5f;
			// 背景
			rect.set(unit * 0.2f + barSpacing * i, getHeight() - unit * 11, unit * 3.2f + barSpacing * i, getHeight()
					- unit * 2);

			rect.set(left, top, right, bottom);
			// The first seven bars get fixed colours by position, and bar 7 onward uses
			// defaultBarPaint.
			if (i == 0) {
				canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, greenBarPaint);
			} else if (i == 1) {
				canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, redBarPaint);
			} else if (i == 2) {
				canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, purpleBarPaint);
			} else if (i == 3) {
				canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, blueBarPaint);
			} else if (i == 4) {
				canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, orangeBarPaint);
			} else if (i == 5) {
				canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, pinkBarPaint);
			} else if (i == 6) {
				canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, lightGreenBarPaint);
			} else {
				canvas.drawRoundRect(rect, unit * 0.3f, unit * 0.3f, defaultBarPaint);
			}
			// 数字
			canvas.drawText("" + values.get(i), unit * 3 + barSpacing * i, getHeight() - (height + unit * 5.7f),
					textPaint);
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Bars are drawn before labels, so labels paint on top where they overlap.
		if (values == null || values.size() == 0) {
			return;
		}
		drawBars(canvas);
		drawLabels(canvas);
	}

	public void drawLabels(Canvas canvas) {
		// 标注文字
		for (int i = 0; i < labels.size(); i++) {
			String ylabel = labels.get(i);
			// The canvas turns -60 degrees around a pivot on the bottom edge and is turned back by
			// +60 around the same pivot. Keeping the pair balanced stops the rotations from piling
			// up on the next label.
			canvas.rotate(-60, unit * 5 + barSpacing * i, getHeight());
			canvas.drawText(ylabel, unit * 6 + barSpacing * i, getHeight() - unit * 3, textPaint);
			canvas.rotate(60, unit * 5 + barSpacing * i, getHeight());
		}

	}
}
