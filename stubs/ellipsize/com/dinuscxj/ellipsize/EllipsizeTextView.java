package com.dinuscxj.ellipsize;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for dinuscxj's EllipsizeTextView (not served): a text view that, when its text does not
 * fit its max lines, cuts it and ends it with a given marker (e.g. "...more").
 */
public class EllipsizeTextView extends AppCompatTextView {
    private CharSequence ellipsizeText = "...";
    private int ellipsizeIndex;
    private CharSequence fullText;
    private boolean cutting;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the marker put at the end of a cut text, kept {@code index} characters from the end. */
    public void setEllipsizeText(CharSequence text, int index) {
        ellipsizeText = text;
        ellipsizeIndex = Math.max(0, index);
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!cutting) {
            fullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int max = getMaxLines();
        if (fullText == null || getLayout() == null || max <= 0 || getLayout().getLineCount() <= max) {
            return;
        }
        int end = getLayout().getLineEnd(max - 1) - ellipsizeText.length() - ellipsizeIndex;
        if (end <= 0) {
            return;
        }
        cutting = true;
        super.setText(TextUtils.concat(fullText.subSequence(0, Math.min(end, fullText.length())), ellipsizeText), BufferType.SPANNABLE);
        cutting = false;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
