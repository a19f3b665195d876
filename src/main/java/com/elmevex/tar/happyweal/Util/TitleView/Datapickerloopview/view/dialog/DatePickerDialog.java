/*
 * Shows a bottom sheet of year, month and day NumberPickers whose month and day ranges follow both
 * the builder's limits and the real length of the chosen month. Builder collects the settings, and
 * the constructor sets the start date from dateChose or from today. It then runs updateMonths
 * before updateDays, because the day range depends on the year and month already chosen. The year
 * and month listeners rerun the same steps. A click on confirm calls onPicked, which
 * DateTimePickerDialog overrides, and a click on either button dismisses.
 */
package com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elmevex.tar.happyweal.R;

import java.util.Calendar;

/**
 * 底部弹出的日期选择框（年、月、日）。
 * 用 {@link Builder} 设置标题、可选范围和初始日期，build() 得到本对话框，
 * Timebuild() 得到还可以选时、分的 {@link DateTimePickerDialog}。
 * 月份从 1 开始。点"确定"时回调 {@link OnDatePickedListener} 并关闭。
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

    public enum DatePickerMode {
        /** 选到日 */
        DAY
    }

    public interface OnDatePickedListener {
        /**
         * 日期选择框点"确定"
         *
         * @param dateDesc 如 "2019-03-07"
         */
        void onDatePickCompleted(int year, int month, int day, String dateDesc);

        /**
         * 日期时间选择框点"确定"
         */
        void onDateTimePickCompleted(int year, int month, int day, int hour, int minute);
    }

    public static class Builder {
        final Context context;
        final OnDatePickedListener listener;
        /**
         * An empty default leaves the title view blank.
         */
        String title = "";
        // The range is minYear.minMonth.minDay to maxYear.maxMonth.maxDay.
        int minYear = 1900;
        int maxYear = 2100;
        int minMonth = 1;
        int maxMonth = 12;
        int minDay = 1;
        /**
         * Capped again by the real month length, so 31 still gives 30 in a 30-day maxMonth.
         */
        int maxDay = 31;
        DatePickerMode mode = DatePickerMode.DAY;
        /**
         * Null means today's date is used.
         */
        String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /** 最小年份里的最小月份 */
        public Builder minMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        /** 最大年份里的最大月份 */
        public Builder maxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        /** 最小年月里的最小日 */
        public Builder minDay(int minDay) {
            this.minDay = minDay;
            return this;
        }

        /** 最大年月里的最大日 */
        public Builder maxDay(int maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        public Builder setMode(DatePickerMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * @param date 初始选中的日期，格式 "年.月.日"，如 "2019.3.7" 或 "2019.03.07"
         */
        public Builder dateChose(String date) {
            this.dateChose = date;
            return this;
        }

        public DatePickerDialog build() {
            return new DatePickerDialog(this);
        }

        /**
         * Uses the same builder fields; only what confirm reports differs.
         */
        public DatePickerDialog Timebuild() {
            return new DateTimePickerDialog(this);
        }
    }

    final Builder builder;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Package-visible so DateTimePickerDialog can set them up; this class never sets their range,
     * value or visibility.
     */
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;

    DatePickerDialog(Builder builder) {
        super(builder.context, R.style.ActionSheetDialogStyle);
        this.builder = builder;
        setContentView(R.layout.dialog_date_picker);
        ((TextView) findViewById(R.id.date_picker_title)).setText(builder.title);
        findViewById(R.id.date_picker_cancel).setOnClickListener(this);
        findViewById(R.id.date_picker_confirm).setOnClickListener(this);
        yearPicker = findViewById(R.id.date_picker_year);
        monthPicker = findViewById(R.id.date_picker_month);
        dayPicker = findViewById(R.id.date_picker_day);
        hourPicker = findViewById(R.id.date_picker_hour);
        minutePicker = findViewById(R.id.date_picker_minute);

        // The year 2019 shows as "2019年", and month 3 shows as "03月".
        yearPicker.setFormatter(formatter("%d年"));
        monthPicker.setFormatter(formatter("%02d月"));
        dayPicker.setFormatter(formatter("%02d日"));
        // Only the year wheel is told not to wrap, so scrolling past maxYear stops there.
        yearPicker.setWrapSelectorWheel(false);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, but every picker and callback here uses 1-12.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        if (builder.dateChose != null) {
            // split takes a regex, so the dot is escaped. Input without three dot-separated
            // integers throws here, with ArrayIndexOutOfBounds or NumberFormatException.
            String[] parts = builder.dateChose.split("\\.");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]);
            day = Integer.parseInt(parts[2]);
        }
        yearPicker.setMinValue(builder.minYear);
        yearPicker.setMaxValue(builder.maxYear);
        // A start year outside the range is pulled in, so 1850 with minYear 1900 starts at 1900.
        // Month and day are clamped by the update calls.
        yearPicker.setValue(clamp(year, builder.minYear, builder.maxYear));
        // The year must be set first because updateMonths reads it, and months must be set before
        // days because updateDays reads both.
        updateMonths(month);
        updateDays(day);

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new year can narrow the months, for example reaching maxYear with maxMonth 6
                // while 9 is selected. It also changes February's length, so 2020.2.29 becomes 28
                // when moved to 2019.
                updateMonths(monthPicker.getValue());
                updateDays(dayPicker.getValue());
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Month lengths differ, so a 31 selected in January becomes 30 when the month
                // moves to April.
                updateDays(dayPicker.getValue());
            }
        });

        setCanceledOnTouchOutside(true);
        // Sets only the position. showDialog sets the width.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 在屏幕底部显示，宽度占满屏幕
     */
    public void showDialog(Context context) {
        Window window = getWindow();
        // The width is the screen width in pixels, and the height fits the content.
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    /**
     * Months of the selected year that lie in the range; the selection is kept when it can be.
     */
    private void updateMonths(int month) {
        int year = yearPicker.getValue();
        // Outside the edge years, all twelve months are offered.
        int min = year == builder.minYear ? builder.minMonth : 1;
        int max = year == builder.maxYear ? builder.maxMonth : 12;
        setRange(monthPicker, min, max, month);
    }

    /**
     * Days of the selected month that lie in the range; the selection is kept when it can be.
     */
    private void updateDays(int day) {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields. Day 1 exists in every month, so the calendar
        // stays in the intended month for getActualMaximum.
        c.clear();
        c.set(year, month - 1, 1);
        // This gives the month length, for example 28 for February 2019 and 29 for February 2020.
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == builder.maxYear && month == builder.maxMonth) {
            max = Math.min(max, builder.maxDay);
        }
        // Like maxDay, minDay applies only in the exact edge year and month.
        int min = year == builder.minYear && month == builder.minMonth ? builder.minDay : 1;
        setRange(dayPicker, min, max, day);
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The previous selection is kept when it still fits, otherwise it is moved to the nearest
        // end, so 31 with a new max of 30 gives 30.
        picker.setValue(clamp(value, min, max));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    static NumberPicker.Formatter formatter(final String format) {
        return new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Called for each value the wheel draws, using the default locale.
                return String.format(format, value);
            }
        };
    }

    int getYear() {
        return yearPicker.getValue();
    }

    int getMonth() {
        return monthPicker.getValue();
    }

    int getDay() {
        return dayPicker.getValue();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_picker_confirm) {
            onPicked();
        }
        // Runs after onPicked for confirm, and alone for cancel.
        dismiss();
    }

    /**
     * 点"确定"：回调选中的日期
     */
    void onPicked() {
        // dateDesc carries the same three values, with month and day padded to two digits.
        builder.listener.onDatePickCompleted(getYear(), getMonth(), getDay(),
                String.format("%d-%02d-%02d", getYear(), getMonth(), getDay()));
    }
}
