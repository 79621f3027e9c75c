/*
 * Text view that rewrites any text it receives into title case, keeping the font and line spacing
 * set up by MediumBoldTV.
 */
package com.sybenor.bucketlist.uitools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CapitalizedTextView extends MediumBoldTV {
    public CapitalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setText(CharSequence mText, TextView.BufferType type) {
        try {
            // The first character becomes upper case and the rest lower case. The result is a
            // plain String, which is why the casts below hold and why any spans on the input are
            // lost.
            mText = String.valueOf(mText.charAt(0)).toUpperCase() + mText.subSequence(1, mText.length()).toString().toLowerCase();

            // Each space uppercases the character after it, e.g. "new YORK" becomes "New york" and
            // then "New York".
            for (int i = 0; i < ((String)mText).length(); i++) {
                if (String.valueOf(((String) mText).charAt(i)).contains(" ")) {
                    mText = ((String) mText).subSequence(0, i + 1) + String.valueOf(((String) mText).charAt(i + 1)).toUpperCase() + ((String) mText).subSequence(i + 2, ((String) mText).length()).toString().toLowerCase();
                }
            }
        } catch (Exception ignored) {
            // On null, empty or trailing-space text keep what was converted so far
        }
        super.setText(mText, type);
    }
}
