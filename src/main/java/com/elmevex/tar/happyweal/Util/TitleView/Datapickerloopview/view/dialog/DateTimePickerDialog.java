/*
 * Adds hour (0-23) and minute (0-59) pickers, which start at the current time, to the date dialog
 * and reports all five values through onDateTimePickCompleted instead of onDatePickCompleted.
 */
package com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.view.dialog;

import android.view.View;

import java.util.Calendar;

/**
 * 日期时间选择框：在日期选择框的年、月、日之后再选时（0-23）和分（0-59），初始为现在的时分。
 * 由 {@link DatePickerDialog.Builder#Timebuild()} 创建，点"确定"时回调
 * {@link DatePickerDialog.OnDatePickedListener#onDateTimePickCompleted}。
 */
public class DateTimePickerDialog extends DatePickerDialog {

    DateTimePickerDialog(Builder builder) {
        super(builder);
        Calendar now = Calendar.getInstance();
        // Shown here because the base dialog never sets these two pickers' visibility.
        hourPicker.setVisibility(View.VISIBLE);
        hourPicker.setFormatter(formatter("%02d时"));
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // HOUR_OF_DAY is 0-23, which fits the range set above.
        hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
        minutePicker.setVisibility(View.VISIBLE);
        minutePicker.setFormatter(formatter("%02d分"));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(now.get(Calendar.MINUTE));
    }

    @Override
    void onPicked() {
        // The year, month and day come from the base class getters, so the date range rules still
        // apply.
        builder.listener.onDateTimePickCompleted(getYear(), getMonth(), getDay(),
                hourPicker.getValue(), minutePicker.getValue());
    }
}
