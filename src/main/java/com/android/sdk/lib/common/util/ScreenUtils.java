package com.android.sdk.lib.common.util;

import android.content.res.Resources;

/** Screen size and dp/px conversion from the system display metrics. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        // These are the system display metrics, not those of the app's own window or
        // configuration.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dipTopx(float dp) {
        // The value is rounded half up: 1.5 dp at density 3 is 4.5 px, which becomes 5.
        return Math.round(dpToPx(dp));
    }

    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
