/*
 * Measures an image view so its height keeps the drawable's aspect ratio at the width the parent
 * offers. Without a drawable that has a positive intrinsic size, the normal ImageView measuring
 * applies.
 */
package com.sybenor.bucketlist.uitools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView as wide as its layout gives it and as tall as its image's proportions ask. */
public class DynamicImageView extends AppCompatImageView {
    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size, such as colours, report -1 and so fall back to the
        // default measuring.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The multiplication comes first so integer division keeps precision: width 1080 with
            // a 400 by 300 image gives 1080 * 300 / 400 = 810. The spec size is used whatever its
            // mode, so an unspecified width of 0 gives a height of 0.
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
