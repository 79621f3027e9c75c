/*
 * GradientDrawable subclass whose setColor override only forwards the color to the superclass and
 * adds no behaviour of its own.
 */
package com.sybenor.bucketlist.newOnBoarding;

import android.graphics.drawable.GradientDrawable;

public final class DotsGradientDrawable extends GradientDrawable {
    @Override
    public void setColor(int color) {
        super.setColor(color);
    }

}
