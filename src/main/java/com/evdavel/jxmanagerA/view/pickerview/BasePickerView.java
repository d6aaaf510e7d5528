package com.evdavel.jxmanagerA.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Shared part of the wheel pickers (OptionPicker, TimePickerView, WheelTimePicker): wheels are
 * android.widget.NumberPicker views in a row that draws the divider lines in the picker's colour;
 * the content is shown at the bottom of the screen, in a Dialog, or, when a decor view was given,
 * over that view.
 */
public abstract class BasePickerView {
	public static final int DEFAULT_DIVIDER_COLOR = 0xffd5d5d5;
	public static final int DEFAULT_TEXT_COLOR_OUT = 0xffa8a8a8;
	public static final int DEFAULT_TEXT_COLOR_CENTER = 0xff2a2a2a;
	public static final int DEFAULT_BG_COLOR = Color.WHITE;
	public static final int DEFAULT_TEXT_SIZE = 18;

	private static final int BAR_COLOR = 0xfff5f5f5;
	private static final int BUTTON_COLOR = 0xff057dff;
	/** NumberPicker's own distance between its two selection dividers, in dp. */
	private static final int SELECTION_DIVIDERS_DISTANCE = 48;

	protected final Context context;
	protected int dividerColor = DEFAULT_DIVIDER_COLOR;
	protected int textColorOut = DEFAULT_TEXT_COLOR_OUT;
	protected int textColorCenter = DEFAULT_TEXT_COLOR_CENTER;
	protected int bgColor = DEFAULT_BG_COLOR;
	/** Wheel text size in sp. */
	protected int textSize = DEFAULT_TEXT_SIZE;
	protected ViewGroup decorView;

	private View contentView;
	private Dialog dialog;
	private View overlay;

	protected BasePickerView(Context context) {
		this.context = context;
	}

	/** Builds the content shown by show(); called once, on the first show(). */
	protected abstract View createContentView();

	public void show() {
		if (contentView == null) {
			contentView = createContentView();
		}
		if (decorView != null) {
			showInDecorView();
		} else {
			showInDialog();
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (overlay != null && overlay.getParent() == decorView && decorView != null) {
			decorView.removeView(overlay);
		}
	}

	/** Called when the picker is closed by back or by a tap outside. */
	protected void onCanceled() {
	}

	private void showInDialog() {
		if (dialog == null) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(contentView);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(android.content.DialogInterface d) {
					onCanceled();
				}
			});
			Window window = dialog.getWindow();
			if (window != null) {
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.getDecorView().setPadding(0, 0, 0, 0);
				window.setGravity(Gravity.BOTTOM);
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			}
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void showInDecorView() {
		if (overlay == null) {
			FrameLayout frame = new FrameLayout(context);
			frame.setBackgroundColor(0x60000000);
			frame.setClickable(true);
			frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					onCanceled();
				}
			});
			// Clickable, so taps on the picker itself do not reach the dimmed frame.
			contentView.setClickable(true);
			frame.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			overlay = frame;
		}
		if (overlay.getParent() == null) {
			decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	protected int dp(float value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Default content: a bar with 取消 on the left and 确定 on the right above the wheel row.
	 */
	protected LinearLayout createDefaultContent(View wheelRow, View.OnClickListener onCancel, View.OnClickListener onConfirm) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundColor(BAR_COLOR);
		TextView cancel = createBarButton("取消");
		cancel.setOnClickListener(onCancel);
		TextView confirm = createBarButton("确定");
		confirm.setOnClickListener(onConfirm);
		bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return content;
	}

	private TextView createBarButton(String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(BUTTON_COLOR);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setPadding(dp(16), dp(12), dp(16), dp(12));
		return button;
	}

	/**
	 * A horizontal row for wheels, in the background colour; it draws the two selection lines
	 * across its whole width.
	 */
	protected LinearLayout createWheelRow() {
		LinearLayout row = new WheelRow(context, dividerColor, dp(SELECTION_DIVIDERS_DISTANCE), Math.max(1, dp(1)));
		row.setBackgroundColor(bgColor);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		row.setPadding(dp(8), dp(8), dp(8), dp(8));
		return row;
	}

	/** A wheel in the picker's colours and text size, not editable by keyboard. */
	protected NumberPicker createWheel() {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		if (Build.VERSION.SDK_INT >= 29) {
			// The row draws the dividers in dividerColor instead.
			wheel.setSelectionDividerHeight(0);
			wheel.setTextColor(textColorOut);
			wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
		}
		// The centre value is shown by the wheel's own text field while the wheel is at rest.
		for (int i = 0; i < wheel.getChildCount(); i++) {
			View child = wheel.getChildAt(i);
			if (child instanceof EditText) {
				((EditText) child).setTextColor(textColorCenter);
				((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}
		}
		return wheel;
	}

	/**
	 * Adds a wheel to a row; the wheels share the row's width equally, a label (if any) takes its
	 * text width after its wheel.
	 */
	protected static void addWheel(LinearLayout row, NumberPicker wheel, TextView label) {
		row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (label != null) {
			row.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/** A label beside a wheel, level with its centre value. */
	protected TextView createLabel(String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(textColorCenter);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		label.setPadding(dp(2), 0, dp(6), 0);
		return label;
	}

	/**
	 * Sets a wheel's range with the given shown texts, keeping it from wrapping unless cyclic.
	 * The shown values are cleared first because NumberPicker checks them against the range.
	 */
	protected static void setWheelRange(NumberPicker wheel, int min, int max, String[] shown, boolean cyclic) {
		wheel.setDisplayedValues(null);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setDisplayedValues(shown);
		wheel.setWrapSelectorWheel(cyclic);
	}

	private static class WheelRow extends LinearLayout {
		private final Paint paint = new Paint();
		private final int halfDistance;

		WheelRow(Context context, int color, int distance, int lineWidth) {
			super(context);
			paint.setColor(color);
			paint.setStrokeWidth(lineWidth);
			halfDistance = distance / 2;
			setWillNotDraw(false);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof NumberPicker) {
					float center = child.getTop() + child.getHeight() / 2f;
					canvas.drawLine(getPaddingLeft(), center - halfDistance, getWidth() - getPaddingRight(), center - halfDistance, paint);
					canvas.drawLine(getPaddingLeft(), center + halfDistance, getWidth() - getPaddingRight(), center + halfDistance, paint);
					return;
				}
			}
		}
	}
}
