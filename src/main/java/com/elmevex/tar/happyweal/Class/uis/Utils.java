package com.elmevex.tar.happyweal.Class.uis;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    /**
     * True for null, "" and "0": the server's value for an id, price or count that is not set
     * (a user without a shop has shop_id "0").
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || s.equals("0");
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void call(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * Copies text to the clipboard and says so.
     */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * The date days days before now (same time of day).
     */
    public static Date getDateBeforeNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    /**
     * "yyyy-MM-dd", the form the order lists send as starttime/endtime.
     */
    public static String DateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Milliseconds from now until endTime ("yyyy-MM-dd HH:mm:ss", or without seconds): positive
     * while it lies ahead, zero or negative once it has passed. An unparsable time gives 0.
     */
    public static long timeInternerFromTime(String endTime) {
        if (isEmpty(endTime)) {
            return 0;
        }
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime, new ParsePosition(0));
        if (date == null) {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endTime, new ParsePosition(0));
        }
        return date == null ? 0 : date.getTime() - System.currentTimeMillis();
    }

    /**
     * Seconds as "HH:mm:ss"; hours are not wrapped at 24, e.g. 93784 gives "26:03:04".
     */
    public static String formatLongToTimeStr(long seconds) {
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * The height, in pixels, that keeps the drawable's aspect ratio at the given width.
     */
    public static int calcHeightByWidthPx(Context context, int widthPx, int drawableRes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), drawableRes, options);
        return (int) ((long) widthPx * options.outHeight / options.outWidth);
    }
}
