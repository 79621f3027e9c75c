package com.sybenor.bucketlist.customFonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText set in the Roboto Medium font from assets. */
public class MyEditText_Roboto_Medium extends AppCompatEditText {
    public MyEditText_Roboto_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
    }
}
