/*
 * Editable text field that loads the bundled regular-weight Roboto font from app assets in both
 * inflation constructors, leaving line spacing at its default.
 */
package com.sybenor.bucketlist.uitools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RegET extends AppCompatEditText {
    public RegET(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The font file is read from assets on each construction.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        setTypeface(custom_font);
    }

    public RegET(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        setTypeface(custom_font);
    }
}
