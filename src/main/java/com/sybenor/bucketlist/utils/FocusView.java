package com.sybenor.bucketlist.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tutorial and help highlight: a ring of diameter focusSize whose top-left corner is at
 * (focusLeft, focusTop) in the view. With showFullRect the rest of the view is dimmed as well.
 */
public class FocusView extends View {
    public float focusSize;
    public int focusLeft;
    public int focusTop;
    public boolean showFullRect;
    public boolean isDismissed;
    // Set by the screen that shows the highlight; the drawing reads only the fields above.
    public int screenHeight;
    public int focusValue;
    public Activity activity;

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hole = new Path();
    private float opened;

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.parseColor("#FFE8505B"));
    }

    /** Shows the highlight with its ring opening over 300 ms. */
    public void showFocus() {
        isDismissed = false;
        setAlpha(1f);
        setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(animation -> {
            opened = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Fades the highlight out over 300 ms; the caller hides it afterwards. */
    public void startDismiss() {
        isDismissed = true;
        animate().alpha(0f).setDuration(300);
    }

    /** Hides the highlight at once. */
    public void done() {
        isDismissed = true;
        setVisibility(GONE);
    }

    // The other names callers use for the members above.
    public void show() {
        showFocus();
    }

    public void dismiss() {
        done();
    }

    public float getBounds() {
        return focusSize;
    }

    public void setBounds(float bounds) {
        focusSize = bounds;
    }

    public int getScreenWidth() {
        return screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        screenHeight = screenWidth;
    }

    public int getHintText() {
        return focusValue;
    }

    public void setHintText(int hintText) {
        focusValue = hintText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = focusSize / 2 * opened;
        float centerX = focusLeft + focusSize / 2;
        float centerY = focusTop + focusSize / 2;
        if (showFullRect) {
            hole.reset();
            hole.addCircle(centerX, centerY, radius, Path.Direction.CW);
            hole.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            canvas.save();
            canvas.clipPath(hole);
            canvas.drawColor(Color.parseColor("#CC000000"));
            canvas.restore();
        }
        canvas.drawCircle(centerX, centerY, radius, ring);
    }
}
