/*
 * Wraps a DatePickerDialog that reports the chosen date to a DateCallBack as a zero-padded
 * yyyy-MM-dd string. One Calendar, set to the current date when the picker is constructed, is kept
 * across calls: each pick is written back into it, and the next showDate opens on that date.
 */
package com.tordalia.oxygen.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框，选中的日期以 yyyy-MM-dd 回传；再次打开时停在上次选的日期
 */
public class OFDatePicker {

	public interface DateCallBack {
		void onDateSet(String date);
	}

	private Context context;
	private int theme;
	private Calendar calendar = Calendar.getInstance();

	public OFDatePicker(Context context, int theme) {
		this.context = context;
		// AlertDialog 的旧主题常量换成对应的样式
		this.theme = theme == AlertDialog.THEME_HOLO_LIGHT ? android.R.style.Theme_Holo_Light_Dialog : theme;
	}

	public void showDate(final DateCallBack callBack) {
		new DatePickerDialog(context, theme, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Writing the pick back here is what makes the next dialog open on it.
				calendar.set(year, month, day);
				// The picker's month is zero-based, so it is shifted by one: year 2020, month 4,
				// day 6 becomes "2020-05-06". Locale.US keeps the digits ASCII whatever the device
				// locale.
				callBack.onDateSet(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
