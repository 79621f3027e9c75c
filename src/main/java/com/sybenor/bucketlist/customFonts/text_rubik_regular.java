/*
 * Both constructors end in the two-argument one, which loads the font file and applies it with the
 * normal style.
 */
package com.sybenor.bucketlist.customFonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView set in the app's regular font (assets/fonts/Roboto-Regular.ttf), normal style. */
public class text_rubik_regular extends AppCompatTextView {
    public text_rubik_regular(Context context) {
        this(context, null);
    }

    public text_rubik_regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each view creates its own Typeface from the asset, so the file is read once per view
        // built.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"), Typeface.NORMAL);
    }
}
