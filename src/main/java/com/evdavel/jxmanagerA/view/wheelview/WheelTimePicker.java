package com.evdavel.jxmanagerA.view.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evdavel.jxmanagerA.view.pickerview.BasePickerView;

import java.util.Locale;

/**
 * Hour and minute wheels (00–23, 00–59) shown at the bottom of the screen with 取消 and 确定.
 * show(hour, minute, flag) opens it at that time; the flag is handed back unchanged so one
 * listener can serve several fields. Each callback returns true to keep the picker open, false to
 * close it.
 */
public class WheelTimePicker extends BasePickerView {

	public interface OnTimeSelectListener {
		boolean onTimeSelect(int hour, int minutes, int flag);

		boolean onCancel();
	}

	private final OnTimeSelectListener listener;
	private NumberPicker hourWheel;
	private NumberPicker minuteWheel;
	private int flag;

	public WheelTimePicker(Context context, OnTimeSelectListener listener) {
		super(context);
		this.listener = listener;
	}

	public void show(int hour, int minute, int flag) {
		this.flag = flag;
		show();
		hourWheel.setValue(Math.max(0, Math.min(23, hour)));
		minuteWheel.setValue(Math.max(0, Math.min(59, minute)));
	}

	@Override
	protected View createContentView() {
		LinearLayout row = createWheelRow();
		hourWheel = createWheel();
		setWheelRange(hourWheel, 0, 23, twoDigits(24), true);
		minuteWheel = createWheel();
		setWheelRange(minuteWheel, 0, 59, twoDigits(60), true);
		addWheel(row, hourWheel, createLabel("时"));
		addWheel(row, minuteWheel, createLabel("分"));
		return createDefaultContent(row, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null || !listener.onCancel()) {
					dismiss();
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null || !listener.onTimeSelect(hourWheel.getValue(), minuteWheel.getValue(), flag)) {
					dismiss();
				}
			}
		});
	}

	@Override
	protected void onCanceled() {
		if (listener != null) {
			listener.onCancel();
		}
	}

	private static String[] twoDigits(int count) {
		String[] shown = new String[count];
		for (int i = 0; i < count; i++) {
			shown[i] = String.format(Locale.US, "%02d", i);
		}
		return shown;
	}
}
