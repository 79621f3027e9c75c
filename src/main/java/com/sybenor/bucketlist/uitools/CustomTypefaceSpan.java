/*
 * Span that draws its text with a given Typeface object. It simulates bold or italic when the
 * paint's previous typeface had those styles and the new one lacks them.
 */
package com.sybenor.bucketlist.uitools;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        super("");
        this.typeface = typeface;
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();

        // These are the style bits on the old typeface that tf lacks. For example, old BOLD_ITALIC
        // (3) and new NORMAL (0) give 3, so both fake bold and a -0.25 skew are applied.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Drawing and measuring go through the same call, so measured widths match the drawn text.
        applyTypeface(paint, this.typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, this.typeface);
    }
}
