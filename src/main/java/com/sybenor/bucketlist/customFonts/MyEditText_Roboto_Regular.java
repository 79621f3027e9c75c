/*
 * Both constructors end in the two-argument one, so views built in code and views inflated from
 * XML get the same typeface.
 */
package com.sybenor.bucketlist.customFonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText set in the app's regular font (assets/fonts/Roboto-Regular.ttf), normal style. */
public class MyEditText_Roboto_Regular extends AppCompatEditText {
    public MyEditText_Roboto_Regular(Context context) {
        this(context, null);
    }

    public MyEditText_Roboto_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font file is loaded anew for each view, and a missing asset makes createFromAsset
        // throw while the view is being built.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.NORMAL);
    }
}
