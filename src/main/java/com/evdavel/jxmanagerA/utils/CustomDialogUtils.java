/*
 * Builds platform dialogs whose look comes from getDialogTheme: a Holo light or dark dialog theme
 * on API 11 and above, the plain dialog theme below that. Alert and progress dialogs get the theme
 * by wrapping the caller's context in a ContextThemeWrapper, while the date picker takes it as a
 * constructor argument. The date picker, the progress dialog and the one-argument getAlertDialog
 * all request the light variant.
 */
package com.evdavel.jxmanagerA.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class CustomDialogUtils {

    public static DatePickerDialog getDatePickerDialog(
            Context context, DatePickerDialog.OnDateSetListener callBack, int year, int month, int day) {
        // month follows DatePickerDialog's zero-based convention, where 0 is January.
        return new DatePickerDialog(context, getDialogTheme(true), callBack, year, month, day);
    }

    public static AlertDialog.Builder getAlertDialog(Context context, boolean holoLight) {
        return new AlertDialog.Builder(new ContextThemeWrapper(context, getDialogTheme(holoLight)));
    }

    public static AlertDialog.Builder getAlertDialog(Context context) {
        return getAlertDialog(context, true);
    }

    /**
     * TargetApi quiets lint about the Holo constants, which are read only after the runtime SDK
     * check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getDialogTheme(boolean holoLight) {
        if (Build.VERSION.SDK_INT >= 11) {
            return holoLight ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Holo_Dialog;
        } else {
            return android.R.style.Theme_Dialog;
        }
    }

    public static ProgressDialog getProgressBar(Context context) {
        return new ProgressDialog(new ContextThemeWrapper(context, CustomDialogUtils.getDialogTheme(true)));
    }

}
