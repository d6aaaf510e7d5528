package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring chart: each slice takes a share of the circle in proportion to its value, starting at
 * twelve o'clock and going clockwise. setData only stores the slices; call invalidate() to redraw.
 */
public class PieChart extends View {
	private static final int EMPTY_COLOR = 0xffe5e5e5;
	/** Ring thickness as a fraction of the radius. */
	private static final float RING_RATIO = 0.3f;

	private final List<PieSlice> slices = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setData(List<PieSlice> data) {
		slices.clear();
		if (data != null) {
			slices.addAll(data);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = Math.min(width, height) / 2;
		if (radius <= 0) {
			return;
		}
		float stroke = radius * RING_RATIO;
		float cx = getPaddingLeft() + width / 2;
		float cy = getPaddingTop() + height / 2;
		// The stroke is centred on the oval, so the oval sits half a stroke inside the radius.
		float r = radius - stroke / 2;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStrokeWidth(stroke);

		float total = 0;
		for (PieSlice slice : slices) {
			if (slice.getValue() > 0) {
				total += slice.getValue();
			}
		}
		if (total <= 0) {
			// No data (or all zero): an empty grey ring.
			paint.setColor(EMPTY_COLOR);
			canvas.drawArc(oval, 0, 360, false, paint);
			return;
		}
		float start = -90;
		for (PieSlice slice : slices) {
			if (slice.getValue() <= 0) {
				continue;
			}
			float sweep = slice.getValue() / total * 360;
			paint.setColor(slice.getColor());
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
		}
	}
}
