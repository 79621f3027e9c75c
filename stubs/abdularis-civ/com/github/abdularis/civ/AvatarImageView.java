package com.github.abdularis.civ;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Stand-in for abdularis' AvatarImageView (not served): a circle image that shows either its image
 * (state 2) or the first letter of its text on a coloured circle (state 1).
 */
public class AvatarImageView extends CircleImageView {
    public static final int SHOW_INITIAL = 1;
    public static final int SHOW_IMAGE = 2;
    private int state = SHOW_INITIAL;
    private String text = "";
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.rgb(0x5C, 0x6B, 0xC0));
        letter.setColor(Color.WHITE);
        letter.setTextAlign(Paint.Align.CENTER);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    /** The letter shown in state 1: the first character of the text, upper-cased. */
    public String getInitial() {
        String trimmed = text.trim();
        return trimmed.isEmpty() ? "" : trimmed.substring(0, 1).toUpperCase();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == SHOW_IMAGE) {
            super.onDraw(canvas);
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, background);
        letter.setTextSize(r);
        canvas.drawText(getInitial(), getWidth() / 2f, getHeight() / 2f - (letter.descent() + letter.ascent()) / 2, letter);
    }
}
