/*
 * Draws 27 index labels stacked in equal cells over the padded height and turns a touch into the
 * index of the cell under the finger. Down and move report a letter only when that index changes
 * and lies inside the table. Up or cancel clears the highlight and the touch tint, so the next
 * down reports again even on the same letter.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical alphabet index, A to Z then "#". Touching or sliding over it reports each letter
 * entered, once, to the OnTouchingLetterChangedListener.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private static final int TEXT_COLOR = 0xff666666;
	private static final int SELECTED_COLOR = 0xff3399ff;
	private static final int TOUCH_BACKGROUND = 0x40000000;

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted letter, -1 between touches; it is also the last index reported,
	 * which is what suppresses repeats while sliding within one cell.
	 */
	private int choose = -1;
	private boolean showBackground;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float maxTextSize;

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBackground) {
			canvas.drawColor(TOUCH_BACKGROUND);
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cell = (float) height / LETTERS.length;
		// On short views the text shrinks to 80% of a cell so neighbours do not overlap; e.g. 270
		// px over 27 letters gives 10 px cells and 8 px text when that is below 12 sp.
		paint.setTextSize(Math.min(maxTextSize, cell * 0.8f));
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		// Ascent is negative, so cell minus (ascent + descent), halved, puts the baseline where
		// the glyph's middle meets the cell's middle.
		float baselineOffset = (cell - paint.ascent() - paint.descent()) / 2;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? SELECTED_COLOR : TEXT_COLOR);
			paint.setFakeBoldText(i == choose);
			canvas.drawText(LETTERS[i], x, getPaddingTop() + cell * i + baselineOffset, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// With 540 px of padded height, a touch 100 px below the top padding gives 100 / 540 * 27
		// = 5, the sixth letter. Touches below the area give 27 or more, which the range check
		// ignores; zero height gives -1.
		int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				showBackground = true;
				// fall through: the down itself selects a letter
			case MotionEvent.ACTION_MOVE:
				if (index != choose && index >= 0 && index < LETTERS.length) {
					choose = index;
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
					}
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				showBackground = false;
				choose = -1;
				invalidate();
				break;
		}
		// Consuming every event keeps the moves and the up of a gesture coming to this view even
		// when no letter changed.
		return true;
	}
}
