/*
 * A one-wheel picker built on BasePickerView. The builder copies the listener, cyclic flag,
 * colours and optional decor view into the picker, and setPicker stores the option strings.
 * createContentView, run on the first show, builds a row with one NumberPicker filled from those
 * strings, plus the 取消/确定 bar. setPicker may be called before or after that; the wheel is refilled
 * only once it exists, and each fill resets the selection to the first item.
 */
package com.evdavel.jxmanagerA.view.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evdavel.jxmanagerA.view.pickerview.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-wheel option picker shown at the bottom of the screen with 取消 and 确定. 确定 reports the
 * chosen index as options1 (options2 and options3 are always 0) and closes the picker.
 */
public class OptionPicker extends BasePickerView {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	private final OnOptionsSelectListener optionsSelectListener;
	private final boolean cyclic;
	/**
	 * A private copy of the options, so later changes to the caller's list do not reach the wheel.
	 */
	private final List<String> items = new ArrayList<>();
	private NumberPicker wheel;

	/**
	 * The colour fields are set before any content is built, because createWheelRow and
	 * createWheel read them.
	 */
	private OptionPicker(OptionsPickerBuilder builder) {
		super(builder.context);
		optionsSelectListener = builder.optionsSelectListener;
		cyclic = builder.cyclic;
		dividerColor = builder.dividerColor;
		bgColor = builder.bgColor;
		textColorOut = builder.textColorOut;
		textColorCenter = builder.textColorCenter;
		decorView = builder.decorView;
	}

	public void setPicker(List<String> options) {
		items.clear();
		if (options != null) {
			items.addAll(options);
		}
		// wheel stays null until the first show builds the content; until then the items wait for
		// fillWheel to run there.
		if (wheel != null) {
			fillWheel();
		}
	}

	private void fillWheel() {
		// An empty list still needs one row; it shows as blank and reports index 0.
		String[] shown = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
		// The range is 0 to n−1, so the wheel's value is the item index; for example, three items
		// give min 0 and max 2.
		setWheelRange(wheel, 0, shown.length - 1, shown, cyclic);
		wheel.setValue(0);
	}

	@Override
	protected View createContentView() {
		LinearLayout row = createWheelRow();
		wheel = createWheel();
		addWheel(row, wheel, null);
		fillWheel();
		return createDefaultContent(row, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (optionsSelectListener != null) {
					optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, v);
				}
				dismiss();
			}
		});
	}

	public static class OptionsPickerBuilder {
		private final Context context;
		private final OnOptionsSelectListener optionsSelectListener;
		/**
		 * Defaults to false, so the wheel stops at both ends unless setCyclic(true) is called.
		 */
		private boolean cyclic;
		private int dividerColor = DEFAULT_DIVIDER_COLOR;
		private int bgColor = DEFAULT_BG_COLOR;
		private int textColorOut = DEFAULT_TEXT_COLOR_OUT;
		private int textColorCenter = DEFAULT_TEXT_COLOR_CENTER;
		private ViewGroup decorView;

		public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
			this.context = context;
			this.optionsSelectListener = listener;
		}

		public OptionsPickerBuilder setCyclic(boolean cyclic) {
			this.cyclic = cyclic;
			return this;
		}

		public OptionsPickerBuilder setDividerColor(int dividerColor) {
			this.dividerColor = dividerColor;
			return this;
		}

		public OptionsPickerBuilder setBgColor(int bgColor) {
			this.bgColor = bgColor;
			return this;
		}

		public OptionsPickerBuilder setTextColorOut(int textColorOut) {
			this.textColorOut = textColorOut;
			return this;
		}

		public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
			this.textColorCenter = textColorCenter;
			return this;
		}

		/** null shows the picker in a dialog; a view group shows it over that view. */
		public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
			this.decorView = decorView;
			return this;
		}

		public OptionPicker build() {
			return new OptionPicker(this);
		}
	}
}
