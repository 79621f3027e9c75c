package com.sybenor.bucketlist.customFonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView set in the Roboto Medium font from assets. */
public class MyTextView_Roboto_Medium extends AppCompatTextView {
    public MyTextView_Roboto_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
    }
}
