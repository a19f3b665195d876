package com.elmevex.tar.happyweal.Class.uis;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times as the server sends them ("yyyy-MM-dd HH:mm:ss", device time zone) and the current time,
 * both in seconds so they can be compared directly.
 */
public class TimeDateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间（秒）
     */
    public static long getNowTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 当前日期，如 "2019-03-08"
     */
    public static String getNowTimes() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to seconds since the epoch. A null, empty or unparsable string (for
     * example a user who never had a VIP time) gives 0, which is before any current time.
     */
    public static long timeStrToSecond(String time) {
        if (time == null || time.length() == 0) {
            return 0;
        }
        Date date = new SimpleDateFormat(PATTERN).parse(time, new ParsePosition(0));
        return date == null ? 0 : date.getTime() / 1000;
    }
}
