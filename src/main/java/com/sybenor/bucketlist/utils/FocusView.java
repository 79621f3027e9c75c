package com.sybenor.bucketlist.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A help overlay: it dims the screen except a hole over the item it points at, a circle of
 * diameter bounds (or a square when showFullRect) whose top-left corner is at (left, top).
 */
public class FocusView extends View {
    public float bounds;
    public int top;
    public int left;
    public boolean showFullRect;
    // Set by the screen that shows the overlay; the drawing reads only the fields above.
    public int screenWidth;
    public int hintText;
    public Activity activity;

    private final Path hole = new Path();
    private float opened;

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the overlay with its hole opening over 300 ms. */
    public void show() {
        setAlpha(1f);
        setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(animation -> {
            opened = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Fades the overlay out over 300 ms; the caller hides it afterwards. */
    public void startDismiss() {
        animate().alpha(0f).setDuration(300);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bounds / 2 * opened;
        float centerX = left + bounds / 2;
        float centerY = top + bounds / 2;
        hole.reset();
        if (showFullRect) {
            hole.addRect(centerX - half, centerY - half, centerX + half, centerY + half, Path.Direction.CW);
        } else {
            hole.addCircle(centerX, centerY, half, Path.Direction.CW);
        }
        hole.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.clipPath(hole);
        canvas.drawColor(Color.parseColor("#CC000000"));
    }
}
