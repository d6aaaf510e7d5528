package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of evenly spaced points. Each point gives its height as a ratio from the top of the
 * plot (0 = top = the Y maximum, 1 = bottom = the Y minimum), a label drawn above it and an X
 * label drawn under the axis. The Y axis is labelled from the minimum to the maximum in four
 * steps. setData only stores the points; refreshChart() redraws.
 */
public class ChartView extends View {
	private static final int Y_STEPS = 4;
	private static final int GRID_COLOR = 0xffe5e5e5;
	private static final int TEXT_COLOR = 0xff999999;
	private static final int LINE_COLOR = 0xffe84e40;

	private int yMaxValue = 100;
	private int yMinValue = 0;
	private final List<ChartPoint> points = new ArrayList<>();

	private final float density;
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path linePath = new Path();

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		gridPaint.setColor(GRID_COLOR);
		gridPaint.setStrokeWidth(density);
		textPaint.setColor(TEXT_COLOR);
		textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
		pointPaint.setColor(LINE_COLOR);
	}

	public void setYMaxValue(int yMaxValue) {
		this.yMaxValue = yMaxValue;
	}

	public void setYMinValue(int yMinValue) {
		this.yMinValue = yMinValue;
	}

	public void setData(List<ChartPoint> data) {
		points.clear();
		if (data != null) {
			points.addAll(data);
		}
	}

	public void refreshChart() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textHeight = textPaint.descent() - textPaint.ascent();
		// Room for the Y labels on the left, the X labels below and the point labels above.
		float left = getPaddingLeft() + textPaint.measureText(String.valueOf(Math.max(Math.abs(yMaxValue), Math.abs(yMinValue))) + "-") + 6 * density;
		float right = getWidth() - getPaddingRight() - 4 * density;
		float top = getPaddingTop() + textHeight + 4 * density;
		float bottom = getHeight() - getPaddingBottom() - textHeight - 4 * density;
		if (right <= left || bottom <= top) {
			return;
		}
		float plotHeight = bottom - top;

		// Horizontal grid lines with their Y values, maximum at the top.
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= Y_STEPS; i++) {
			float y = top + plotHeight * i / Y_STEPS;
			canvas.drawLine(left, y, right, y, gridPaint);
			int value = yMaxValue - (yMaxValue - yMinValue) * i / Y_STEPS;
			canvas.drawText(String.valueOf(value), left - 4 * density, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
		int count = points.size();
		if (count == 0) {
			return;
		}

		// Each point sits in the middle of an equal column.
		float column = (right - left) / count;
		float radius = 3 * density;
		linePath.reset();
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < count; i++) {
			ChartPoint point = points.get(i);
			float x = left + column * (i + 0.5f);
			float y = top + plotHeight * clamp(point.yRatio);
			if (i == 0) {
				linePath.moveTo(x, y);
			} else {
				linePath.lineTo(x, y);
			}
			if (point.xLabel != null) {
				canvas.drawText(point.xLabel, x, bottom + 2 * density - textPaint.ascent(), textPaint);
			}
		}
		canvas.drawPath(linePath, linePaint);
		for (int i = 0; i < count; i++) {
			ChartPoint point = points.get(i);
			float x = left + column * (i + 0.5f);
			float y = top + plotHeight * clamp(point.yRatio);
			canvas.drawCircle(x, y, radius, pointPaint);
			if (point.valueLabel != null && point.valueLabel.length() > 0) {
				canvas.drawText(point.valueLabel, x, y - radius - 2 * density - textPaint.descent(), textPaint);
			}
		}
	}

	private static float clamp(float ratio) {
		return ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio);
	}

	/**
	 * One point: yRatio in 0..1 measured down from the top of the plot, the label drawn above
	 * the point and the label drawn under the X axis.
	 */
	public static class ChartPoint {
		final float yRatio;
		final String valueLabel;
		final String xLabel;

		public ChartPoint(float yRatio, String valueLabel, String xLabel) {
			this.yRatio = yRatio;
			this.valueLabel = valueLabel;
			this.xLabel = xLabel;
		}
	}
}
