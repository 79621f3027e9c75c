package com.sybenor.bucketlist.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that reports each finished layout pass to an optional listener.
 */
public class LayoutedTextView extends AppCompatTextView {

    public OnLayoutListener onLayoutListener;

    public interface OnLayoutListener {
        void onLayoutComplete();
    }

    public LayoutedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The listener runs after the superclass has positioned the text, so sizes and line layout are
     * final. It fires on every layout pass, not only the first.
     */
    @Override
    public final void onLayout(boolean z, int i3, int i4, int i10, int i11) {
        super.onLayout(z, i3, i4, i10, i11);
        OnLayoutListener onLayoutListener = this.onLayoutListener;
        if (onLayoutListener != null) {
            onLayoutListener.onLayoutComplete();
        }
    }

    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    public LayoutedTextView(Context context, AttributeSet attributeSet, int i3) {
        super(context, attributeSet, i3);
    }
}
