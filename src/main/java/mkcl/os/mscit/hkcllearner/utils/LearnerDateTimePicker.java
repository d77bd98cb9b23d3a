/*
 * Opens a date picker that starts at today and passes the chosen date to the callback as
 * dd-MM-yyyy text. It also wraps the current time in milliseconds.
 */
package mkcl.os.mscit.hkcllearner.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mkcl.os.mscit.hkcllearner.interfaces.IDateTimePicker;

public class LearnerDateTimePicker {

	/**
	 * Locale.ENGLISH keeps the digits ASCII whatever the app locale is, so 5 March 2016 formats as
	 * 05-03-2016.
	 */
	public static final SimpleDateFormat dateFormatter_show = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

	public static void getDate(Activity activity, final IDateTimePicker iDateTimePicker) {
		Calendar today = Calendar.getInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance();
				// monthOfYear is zero-based like Calendar.MONTH, so it is passed straight through.
				// The time of day stays at the current time but the format drops it.
				chosen.set(year, monthOfYear, dayOfMonth);
				iDateTimePicker.setDate(dateFormatter_show.format(chosen.getTime()));
			}
		}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
	}

	public static long getCurruntTimeInMillis() {
		return System.currentTimeMillis();
	}
}
