/*
 * Static helpers for like icons: a default icon list, turning a drawable into a bitmap drawable of
 * a given pixel size, and linear mapping between numeric ranges. The three methods share no state
 * and may be called in any order.
 */
package com.sybenor.bucketlist.base.like;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Builds a new list on each call, in the order heart, star, thumb.
     */
    public static List<Icon> defaultIcons() {
        ArrayList<Icon> icons = new ArrayList<>();
        icons.add(new Icon(IconType.Heart));
        icons.add(new Icon(IconType.Star));
        icons.add(new Icon(IconType.Thumb));

        return icons;
    }

    public static Drawable scaleDrawable(Context context, Drawable drawable, int newWidth, int newHeight) {
        Bitmap bitmap;
        // A bitmap drawable's bitmap is reused as it is. Either vector type is first drawn onto a
        // fresh ARGB bitmap at the target size. Any other drawable type throws
        // IllegalArgumentException.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat) {
            VectorDrawableCompat vector = (VectorDrawableCompat) drawable;
            bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vector.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vector.draw(canvas);
        } else if (drawable instanceof VectorDrawable) {
            VectorDrawable vector = (VectorDrawable) drawable;
            bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vector.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vector.draw(canvas);
        } else {
            throw new IllegalArgumentException("Unsupported drawable type");
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        return new BitmapDrawable(context.getResources(), scaledBitmap);
    }

    public static double mapRange(double v, double inMin, double inMax, double outMin, double outMax){
        // Example: 5 mapped from 0..10 onto 100..200 gives 0.5 * 100 + 100 = 150. Results are not
        // clamped, and an inMin equal to inMax makes the double division give infinity or NaN.
        v = ((v - inMin) / (inMax - inMin)) * (outMax - outMin)  + outMin;
        return v;
    }
}
