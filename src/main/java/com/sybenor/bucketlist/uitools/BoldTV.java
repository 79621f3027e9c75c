/*
 * Text view that applies the bundled bold Roboto font and extra line spacing in both of its
 * inflation constructors.
 */
package com.sybenor.bucketlist.uitools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTV extends AppCompatTextView {
    public BoldTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Line height becomes 0.4 times the font's own line height plus 6dp converted to pixels,
        // e.g. 18px at display density 3.
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, this.getResources().getDisplayMetrics()), 0.4f);
        // The font file is read from the app's assets on every construction.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        setTypeface(custom_font);
    }

    public BoldTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, this.getResources().getDisplayMetrics()), 0.4f);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        setTypeface(custom_font);
    }
}
