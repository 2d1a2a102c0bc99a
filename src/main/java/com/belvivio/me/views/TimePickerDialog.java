/*
 * Opens the platform DatePickerDialog preset to the current date and passes the chosen date to a
 * listener. builder only returns this. The listener field is read when a date is set, so it may be
 * assigned before or after show.
 */
package com.belvivio.me.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker starting at today; the listener gets the month counted from 1.
 */
public class TimePickerDialog {
	private Context context;
	private OnTimeSelectListener listener;

	public TimePickerDialog(Context context) {
		this.context = context;
	}

	public TimePickerDialog builder() {
		return this;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		// The current date is read on every show, so the preset is always the date the picker
		// opens.
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				if (listener != null) {
					// Calendar months count from 0, so a March pick arrives as 2 and is reported
					// as 3.
					listener.onTimeSelect(year, month + 1, dayOfMonth);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(int year, int month, int day);
	}
}
