package com.evdavel.jxmanagerA.view.pickerview.listener;

import android.view.View;

/**
 * Receives the view inflated from TimePickerView.Builder.setLayoutRes, to wire its own buttons.
 */
public interface CustomListener {
	void customLayout(View v);
}
