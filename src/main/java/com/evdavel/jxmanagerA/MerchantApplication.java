package com.evdavel.jxmanagerA;

import android.app.Application;
import android.content.Context;

/**
 * The application. appContext is the application context, for code that holds no activity
 * (starting screens with FLAG_ACTIVITY_NEW_TASK, toasts).
 */
public class MerchantApplication extends Application {

	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
