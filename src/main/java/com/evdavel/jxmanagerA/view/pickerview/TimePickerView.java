package com.evdavel.jxmanagerA.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.view.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date and time picker with up to six wheels (year, month, day, hour, minute, second; setType
 * says which are shown), kept inside the range given by setRangeDate. Without setLayoutRes it
 * shows 取消 and 确定 above the wheels, and 确定 reports the date and closes. With setLayoutRes the
 * given layout is inflated, handed to the CustomListener to wire its own buttons, and the wheels
 * go into its LinearLayout R.id.timepicker; the caller then calls returnData() to report.
 */
public class TimePickerView extends BasePickerView {

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date, View v);
	}

	private static final int FIELDS = 6;
	private static final int[] CALENDAR_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

	private final OnTimeSelectListener timeSelectListener;
	private final boolean[] type;
	private final String[] labels;
	private final boolean centerLabel;
	private final int layoutRes;
	private final CustomListener customListener;
	/** Current values, start and end of the range, month 1-based. */
	private final int[] values;
	private final int[] start;
	private final int[] end;
	private final NumberPicker[] wheels = new NumberPicker[FIELDS];
	private View clickView;

	private TimePickerView(Builder builder) {
		super(builder.context);
		timeSelectListener = builder.timeSelectListener;
		type = builder.type;
		labels = builder.labels;
		centerLabel = builder.centerLabel;
		layoutRes = builder.layoutRes;
		customListener = builder.customListener;
		dividerColor = builder.dividerColor;
		textSize = builder.contentSize;
		bgColor = builder.bgColor;
		textColorOut = builder.textColorOut;
		textColorCenter = builder.textColorCenter;
		decorView = builder.decorView;
		start = toFields(builder.startDate != null ? builder.startDate : new GregorianCalendar(1900, Calendar.JANUARY, 1, 0, 0, 0));
		end = toFields(builder.endDate != null ? builder.endDate : new GregorianCalendar(2100, Calendar.DECEMBER, 31, 23, 59, 59));
		values = toFields(builder.date != null ? builder.date : Calendar.getInstance());
		clampValues();
	}

	private static int[] toFields(Calendar calendar) {
		int[] fields = new int[FIELDS];
		for (int i = 0; i < FIELDS; i++) {
			fields[i] = calendar.get(CALENDAR_FIELDS[i]);
		}
		fields[1] += 1;
		return fields;
	}

	/**
	 * Reports the date on the wheels to the OnTimeSelectListener. The view passed is the 确定
	 * button when that was pressed, otherwise null.
	 */
	public void returnData() {
		if (timeSelectListener != null) {
			Calendar calendar = new GregorianCalendar(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
			timeSelectListener.onTimeSelect(calendar.getTime(), clickView);
		}
	}

	@Override
	protected View createContentView() {
		LinearLayout row;
		View content;
		if (layoutRes != 0) {
			content = LayoutInflater.from(context).inflate(layoutRes, null);
			if (customListener != null) {
				customListener.customLayout(content);
			}
			row = createWheelRow();
			LinearLayout holder = (LinearLayout) content.findViewById(R.id.timepicker);
			holder.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			row = createWheelRow();
			content = createDefaultContent(row, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickView = v;
					returnData();
					dismiss();
				}
			});
		}
		for (int i = 0; i < FIELDS; i++) {
			if (!type[i]) {
				continue;
			}
			final int field = i;
			NumberPicker wheel = createWheel();
			wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					values[field] = newVal;
					updateWheels();
				}
			});
			wheels[i] = wheel;
			String label = labels[i];
			addWheel(row, wheel, centerLabel && label != null && label.length() > 0 ? createLabel(label) : null);
		}
		updateWheels();
		return content;
	}

	/**
	 * Puts every value inside the range, field by field from the year down: a field is bounded
	 * by the range's start (end) only while all larger fields sit on the start (end).
	 */
	private int[][] clampValues() {
		int[][] bounds = new int[FIELDS][2];
		boolean atStart = true;
		boolean atEnd = true;
		for (int i = 0; i < FIELDS; i++) {
			int min = atStart ? start[i] : naturalMin(i);
			int max = atEnd ? end[i] : naturalMax(i);
			if (max < min) {
				max = min;
			}
			if (values[i] < min) {
				values[i] = min;
			}
			if (values[i] > max) {
				values[i] = max;
			}
			atStart = atStart && values[i] == start[i];
			atEnd = atEnd && values[i] == end[i];
			bounds[i][0] = min;
			bounds[i][1] = max;
		}
		return bounds;
	}

	private static int naturalMin(int field) {
		return field == 1 || field == 2 ? 1 : 0;
	}

	private int naturalMax(int field) {
		switch (field) {
			case 1:
				return 12;
			case 2:
				return new GregorianCalendar(values[0], values[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
			case 3:
				return 23;
			default:
				return 59;
		}
	}

	private void updateWheels() {
		int[][] bounds = clampValues();
		for (int i = 0; i < FIELDS; i++) {
			NumberPicker wheel = wheels[i];
			if (wheel == null) {
				continue;
			}
			int min = bounds[i][0];
			int max = bounds[i][1];
			if (wheel.getDisplayedValues() == null || wheel.getMinValue() != min || wheel.getMaxValue() != max) {
				String[] shown = new String[max - min + 1];
				String suffix = !centerLabel && labels[i] != null ? labels[i] : "";
				for (int v = min; v <= max; v++) {
					shown[v - min] = (i == 0 ? String.valueOf(v) : String.format(Locale.US, "%02d", v)) + suffix;
				}
				setWheelRange(wheel, min, max, shown, false);
			}
			wheel.setValue(values[i]);
		}
	}

	public static class Builder {
		private final Context context;
		private final OnTimeSelectListener timeSelectListener;
		private boolean[] type = {true, true, true, true, true, true};
		private String[] labels = {"年", "月", "日", "时", "分", "秒"};
		private boolean centerLabel = true;
		private int dividerColor = DEFAULT_DIVIDER_COLOR;
		private int contentSize = DEFAULT_TEXT_SIZE;
		private Calendar date;
		private Calendar startDate;
		private Calendar endDate;
		private int bgColor = DEFAULT_BG_COLOR;
		private int textColorOut = DEFAULT_TEXT_COLOR_OUT;
		private int textColorCenter = DEFAULT_TEXT_COLOR_CENTER;
		private ViewGroup decorView;
		private int layoutRes;
		private CustomListener customListener;

		public Builder(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.timeSelectListener = listener;
		}

		/** Which of year, month, day, hour, minute, second get a wheel (six booleans). */
		public Builder setType(boolean[] type) {
			if (type != null && type.length == FIELDS) {
				this.type = type.clone();
			}
			return this;
		}

		public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
			this.labels = new String[]{year, month, day, hours, mins, seconds};
			return this;
		}

		/** true: each label is shown once, beside its wheel; false: after every value. */
		public Builder setCenterLabel(boolean centerLabel) {
			this.centerLabel = centerLabel;
			return this;
		}

		public Builder setDividerColor(int dividerColor) {
			this.dividerColor = dividerColor;
			return this;
		}

		/** Wheel text size in sp. */
		public Builder setContentSize(int contentSize) {
			this.contentSize = contentSize;
			return this;
		}

		public Builder setDate(Calendar date) {
			this.date = date == null ? null : (Calendar) date.clone();
			return this;
		}

		public Builder setRangeDate(Calendar startDate, Calendar endDate) {
			this.startDate = startDate == null ? null : (Calendar) startDate.clone();
			this.endDate = endDate == null ? null : (Calendar) endDate.clone();
			return this;
		}

		public Builder setBgColor(int bgColor) {
			this.bgColor = bgColor;
			return this;
		}

		public Builder setTextColorOut(int textColorOut) {
			this.textColorOut = textColorOut;
			return this;
		}

		public Builder setTextColorCenter(int textColorCenter) {
			this.textColorCenter = textColorCenter;
			return this;
		}

		/** null shows the picker in a dialog; a view group shows it over that view. */
		public Builder setDecorView(ViewGroup decorView) {
			this.decorView = decorView;
			return this;
		}

		public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
			this.layoutRes = layoutRes;
			this.customListener = customListener;
			return this;
		}

		public TimePickerView build() {
			return new TimePickerView(this);
		}
	}
}
