/*
 * Text view that applies the bundled medium-weight Roboto font and extra line spacing in both
 * inflation constructors. CapitalizedTextView builds on it and inherits both settings.
 */
package com.sybenor.bucketlist.uitools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class MediumBoldTV extends AppCompatTextView {
    public MediumBoldTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Line height becomes 0.6 times the font's own line height plus 12dp converted to pixels,
        // e.g. 24px at display density 2.
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.getResources().getDisplayMetrics()), 0.6f);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        setTypeface(custom_font);
    }

    public MediumBoldTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.getResources().getDisplayMetrics()), 0.6f);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        setTypeface(custom_font);
    }
}
