/*
 * Formats today's date and its year, month and day as strings, each getter reading the clock on
 * its own, for setting the initial value of date pickers.
 */
package com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期的各部分，用来初始化日期选择框
 */
public class DateUtils {

    /**
     * @return 当前日期，如 "2019-03-07"
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * @return 几天前的日期，如今天是 "2019-03-07" 时，7 天前为 "2019-02-28"
     */
    public static String getDateDaysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends; a negative count moves forward, so -1 gives
        // tomorrow and 0 gives today.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /**
     * @return 当前年份，如 "2019"
     */
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * @return 当前月份 1-12，如 "3"
     */
    public static String getCurrentMonth() {
        // Calendar.MONTH counts from 0, so March reads 2 and becomes "3".
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * @return 当前是几号，如 "7"
     */
    public static String getCurrentDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }
}
