/*
 * Stand-in for org.videolan.vlc (the app's VLC player module is served by no registry): the screen
 * measure the video screen calls.
 */
package org.videolan.vlc.util;

import android.content.Context;

public class DensityUtil {
    /** The screen's width in pixels. */
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
