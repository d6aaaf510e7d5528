/*
 * Draws a line chart of integers on a 0 to 100 scale, with a grid, axis numbers 10 to 100, a
 * gradient fill under the line and rotated labels. The constructor passes the data to setValues,
 * which stores the list, builds the Paints, loads a point bitmap and sets the view width to one
 * pointSpacing per value. onDraw draws the grid, then the curve, then the labels, so each layer
 * paints over the one before it. Point i is centred at x = pointSpacing times (i + 0.5) in all
 * three passes. textPaint is shared by all three passes, so its colour and size carry from one to
 * the next.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evdavel.jxmanagerA.R;

import java.util.ArrayList;
import java.util.List;

public class CurveChartView extends View {
	
	private float unit;
	
	private int lineColor = 0x5faaaaaa;
	private int pointColor = 0xff00ff00;
	private int labelColor = 0xffd56f2b;
	
	private List<Integer> values;
	private List<String> labels;

	private float pointSpacing;
	private float halfSpacing;
	/**
	 * Space at the bottom for labels, 25 × 0.2 = 5 units; the plot area is the view height minus
	 * this.
	 */
	private float bottomMargin;

	private Paint textPaint;
	private Paint linePaint;
	private Paint dashPaint;

	private Paint pointPaint;
	private Paint fillPaint;
	private Paint gridPaint;

	private Bitmap pointBitmap;
	/**
	 * Written only by trimZeros, holding the index where the kept range begins.
	 */
	private int offset;
	private Path fillPath;
	private float dotted_text;

	public CurveChartView(Context context, List<Integer> datas, List<String> ylabel) {
		super(context);
		setValues(datas);
		this.labels = ylabel;
	}

	/**
	 * Keeps the inclusive range from the first to the last non-zero value and records its start in
	 * offset. Example: [0,3,0,5,0] gives start 1 and end 3, so it returns [3,0,5] with offset 1.
	 * An all-zero list returns just its first element, and an empty list returns an empty list.
	 */
	public List<Integer> trimZeros(List<Integer> values) {
		List<Integer> datas = new ArrayList<>();
		int start = 0;
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i) != 0) {
				start = i;
				break;
			}
		}
		int end = 0;
		for (int i = values.size() -1; i >= 0; i--) {
			if (values.get(i) != 0) {
				end = i;
				break;
			}
		}

		for (int i = 0; i < values.size(); i++) {
			if (i >= start && i <= end) {
				datas.add(values.get(i));
			}
		}
		offset = start;
		return datas;
	}

	public void setValues(List<Integer> datas) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		this.values = datas;

		// The same dimension as the bar charts, so one unit means the same size across these
		// views.
		unit = getResources().getDimension(R.dimen.historyscore_tb);
		this.pointSpacing = unit * 2.7f;
		this.halfSpacing = unit * 0.5f;
		this.bottomMargin = 25 * unit * 0.2f;

		textPaint = new Paint();
		textPaint.setStrokeWidth(unit * 0.1f);
		textPaint.setTextSize(unit * 1.2f);
		textPaint.setColor(lineColor);

		// 线
		linePaint = new Paint();
		linePaint.setStrokeWidth(unit * 0.1f);
		linePaint.setColor(pointColor);
		linePaint.setAntiAlias(true);

		dashPaint = new Paint();// 画虚线画笔
		dashPaint.setStyle(Paint.Style.STROKE);// 设置空心
		dashPaint.setColor(lineColor);// 设置画笔颜色
		
		// 添加点
		pointPaint = new Paint();
		pointPaint.setStrokeWidth(unit * 0.2f);
		pointPaint.setColor(lineColor);
		pointPaint.setAntiAlias(true);

		fillPaint = new Paint(); // 建立画笔
		fillPaint.setAntiAlias(true); // 抗锯齿
		fillPaint.setStrokeWidth(2); // 笔宽

		gridPaint = new Paint(); // 建立画笔
		gridPaint.setStrokeWidth(unit * 0.1f); // 笔宽
		gridPaint.setTextSize(1); // 字宽
		gridPaint.setColor(lineColor);

		fillPath = new Path();

		pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_blue);

		// The width grows with the data; for example, 10 values at 2.7 units each give 27 units,
		// and the height fills the parent.
		setLayoutParams(new ViewGroup.LayoutParams((int) (values.size() * pointSpacing), ViewGroup.LayoutParams.MATCH_PARENT));
	}

	
	/**
	 * The first index draws the solid vertical axis and the ten axis numbers. Each later index
	 * draws a dashed vertical line at its point's x, starting 1.5 units below the top.
	 */
	public void drawGrid(Canvas canvas) {
		// 标注文字

		int ds = 0;
		for (int i = 0; i < values.size(); i++) {
			if (i == 0) {
				// 竖线
				canvas.drawLine(pointSpacing * 0.5f, 0, pointSpacing * 0.5f, (getHeight() - bottomMargin), gridPaint);
				for (int j = 0; j < 10; j++) {
					// Number (j+1)*10 sits (j+1)/10 of the way up the plot area, which matches hPx
					// in drawCurve, where value v is drawn v/100 of the way up.
					canvas.drawText(String.valueOf((j + 1) * 10), 0, (getHeight() - bottomMargin) / 10 * (10 - (j + 1)),
							textPaint);

					// 横线(基线)
					if (j == 5) {
						// When j is 5, a dashed horizontal line in labelColor is drawn across the
						// full width at the height of the 60 mark.
						dashPaint.setColor(labelColor);
						Path path = new Path();
						path.moveTo(0, (getHeight() - bottomMargin) / 10 * (10 - (j + 1)));
						path.lineTo(getWidth(), (getHeight() - bottomMargin) / 10 * (10 - (j + 1)));
						// Dashes and gaps are 0.3 units each, starting 0.1 units into the pattern.
						DashPathEffect effects = new DashPathEffect(new float[] { unit * 0.3f, unit * 0.3f, unit * 0.3f, unit * 0.3f }, unit *
								0.1f);
						dashPaint.setPathEffect(effects);
						canvas.drawPath(path, dashPaint);
					}
				}

			} else {
				// The colour is set again here because the j == 5 pass leaves dashPaint in
				// labelColor.
				dashPaint.setColor(lineColor);
				Path path = new Path();
				path.moveTo(pointSpacing * i + pointSpacing * 0.5f, unit * 1.5f);
				path.lineTo(pointSpacing * i + pointSpacing * 0.5f, (getHeight() - bottomMargin));
				DashPathEffect effects = new DashPathEffect(new float[] { unit * 0.3f, unit * 0.3f, unit * 0.3f, unit * 0.3f }, unit *
						0.1f);
				dashPaint.setPathEffect(effects);
				canvas.drawPath(path, dashPaint);
				if (++ds >= 4) {
					ds = 0;
				}
			}
		}
		// 底线
		canvas.drawLine(pointSpacing * 0.5f, (getHeight() - bottomMargin), getWidth(), (getHeight() - bottomMargin), gridPaint);
	}

	public float getDotted_text() {
		return dotted_text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (values == null || values.size() == 0) {
			return;
		}

		drawGrid(canvas);
		drawCurve(canvas);
		drawLabels(canvas);
	}

	public void setDotted_text(float dotted_text) {
		this.dotted_text = dotted_text;
	}

	public void drawCurve(Canvas canvas) {

		// 高度为100填充
		float hPx = (getHeight() - bottomMargin) / 100;

		float l = getHeight();
		// A R G B
		// A:透明度
		int[] mColors = new int[] { Color.argb(100, 0, 255, 255), Color.argb(45, 0, 255, 255), Color.argb(10, 0, 255,
				255) };
		// The gradient runs down the whole height, from alpha 100 to 45 to 10, and CLAMP holds the
		// end colours beyond it.
		LinearGradient rBall = new LinearGradient(0, 0, 0, l, mColors, null, Shader.TileMode.CLAMP);
		fillPaint.setShader(rBall);
		// fillPath is a field reused on every draw, so it is reset and restarted at the
		// bottom-left corner.
		fillPath.reset();
		fillPath.moveTo(0, getHeight());

		// With n values the loop draws n-1 segments; a single value draws no line, and the fill
		// path stays unclosed.
		for (int i = 0; i < values.size() - 1; i++) {
			Log.e("i", "" + values.get(i));

			float x0 = pointSpacing * 0.5f + i * pointSpacing;
			float y0 = getHeight() - bottomMargin - values.get(i) * hPx;
			float y0n = values.get(i);
			float x1 = (i + 1) * pointSpacing + pointSpacing * 0.5f;
			float y1 = getHeight() - bottomMargin - values.get(i + 1) * hPx;
			float y1n = values.get(i + 1);
			int k = (int) (values.get(i + 1) * hPx);

			textPaint.setColor(labelColor);

			// 画线
			canvas.drawLine(x0, y0, x1, y1, linePaint);

			// Only each segment's start point goes into the fill path. The last pass also adds the
			// final point, drops to the bottom edge, returns to x = 0 and closes the shape.
			fillPath.lineTo(x0, y0);

			if (i == values.size() - 2) {
				fillPath.lineTo(x1, y1);
				fillPath.lineTo(x1, getHeight()); 
				fillPath.lineTo(0, getHeight()); 
				fillPath.close();
			}
		}
		canvas.drawPath(fillPath, fillPaint);
		// textPaint is put back to lineColor so drawLabels and the next drawGrid use that colour.
		textPaint.setColor(lineColor);
	}

	public void drawLabels(Canvas canvas) {
		// 标注文字
		for (int i = 0; i < values.size(); i++) {

			// These settings stay on the shared textPaint, so from the second frame on drawGrid's
			// axis numbers also use the 1.0-unit size. labels needs at least values.size()
			// entries, or get throws IndexOutOfBoundsException.
			textPaint.setStrokeWidth(unit * 2.8f);
			textPaint.setTextSize(unit * 1.0f);
			// The canvas rotates -60 degrees around the label's own bottom-edge anchor and is
			// rotated back by +60 afterwards.
			canvas.rotate(-60, pointSpacing * i + pointSpacing * 0.2f, getHeight());
			canvas.drawText(labels.get(i), pointSpacing * i + pointSpacing * 0.2f, getHeight(), textPaint);
			canvas.rotate(60, pointSpacing * i + pointSpacing * 0.2f, getHeight());
		}

	}
}
