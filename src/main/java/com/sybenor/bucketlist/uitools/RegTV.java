/*
 * Text view with the bundled regular Roboto font and extra line spacing, both skipped while the
 * view is rendered in the layout editor.
 */
package com.sybenor.bucketlist.uitools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class RegTV extends AppCompatTextView {
    public RegTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // isInEditMode is true in the IDE layout preview. There the asset font and spacing are not
        // applied, and the view keeps default styling.
        if (!isInEditMode()) {
            // Line height becomes 0.4 times the font's own line height plus 12dp converted to
            // pixels, e.g. 36px at display density 3.
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.getResources().getDisplayMetrics()), 0.4f);
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            setTypeface(custom_font);
        }
    }

    public RegTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.getResources().getDisplayMetrics()), 0.4f);
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            setTypeface(custom_font);
        }
    }
}
