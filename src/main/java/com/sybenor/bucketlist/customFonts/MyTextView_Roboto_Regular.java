/*
 * Both constructors reach the two-argument one, so a view made in code with only a context gets
 * the same typeface as one inflated from XML.
 */
package com.sybenor.bucketlist.customFonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView set in the app's regular font (assets/fonts/Roboto-Regular.ttf), normal style. */
public class MyTextView_Roboto_Regular extends AppCompatTextView {
    public MyTextView_Roboto_Regular(Context context) {
        this(context, null);
    }

    public MyTextView_Roboto_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // NORMAL clears any bold or italic that an XML textStyle set, because this call runs after
        // super has applied the attributes.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.NORMAL);
    }
}
