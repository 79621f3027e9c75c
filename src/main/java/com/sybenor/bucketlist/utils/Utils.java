/*
 * Static window helpers; the private constructor keeps the class from being instantiated.
 */
package com.sybenor.bucketlist.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/** Window helpers of the older screens. */
public final class Utils {
    private Utils() {
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a color resource id, resolved through ContextCompat.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
