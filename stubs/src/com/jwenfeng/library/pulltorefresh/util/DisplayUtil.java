/*
 * Stand-in for com.jwenfeng.library.pulltorefresh (served by no registry): the unit conversion the
 * app calls.
 */
package com.jwenfeng.library.pulltorefresh.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {
    /** dp to whole pixels on this screen. */
    public static int dp2Px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
