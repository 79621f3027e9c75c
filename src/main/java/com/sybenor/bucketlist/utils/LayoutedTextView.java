/*
 * A text view that tells one optional listener when a layout pass has finished, so a caller can
 * read sizes or line layout only after the framework has placed the text. The listener is a single
 * replaceable field: setting a new one drops the old one, and null turns the callback off.
 */
package com.sybenor.bucketlist.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LayoutedTextView extends AppCompatTextView {

    public OnLayoutListener onLayoutListener;

    public interface OnLayoutListener {
        void onLayoutComplete();
    }

    public LayoutedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The super call runs first so the text is fully laid out before the listener fires.
        super.onLayout(changed, left, top, right, bottom);
        // Reads the field once so the null check and the call use the same listener.
        OnLayoutListener onLayoutListener = this.onLayoutListener;
        if (onLayoutListener != null) {
            onLayoutListener.onLayoutComplete();
        }
    }

    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    public LayoutedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
