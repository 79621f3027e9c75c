/*
 * Draws a dark overlay with a circular hole centred on the view's top-left corner and animates
 * that hole open. hideFocus starts a ValueAnimator from the current radius, and the view is its
 * own listener for it. Each frame stores the radius, rebuilds focusPath as an inverse-filled
 * circle and invalidates, and onDraw then clips to that path and fills the area outside the
 * circle. radius and focusPath are shared between the animation callbacks and drawing. The path
 * starts empty, which clips everything away, so the overlay appears only after the first frame has
 * set it.
 */
package com.sybenor.bucketlist.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SingleContentPageFocusView
        extends View
        implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    public Path focusPath = new Path();
    public Paint circlePaint;
    public Paint overlayPaint;
    public ValueAnimator animator;
    public float radius;
    public boolean hasPendingEnd = false;

    public SingleContentPageFocusView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initPaints();
    }

    public SingleContentPageFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Both paints are transparent strokes, so the path and circle drawn with them leave no visible
     * mark; what shows is the clipped colour fill.
     */
    public final void initPaints() {
        circlePaint = new Paint();
        circlePaint.setColor(Color.TRANSPARENT);
        circlePaint.setStrokeWidth(10f);
        circlePaint.setStyle(Paint.Style.STROKE);
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.TRANSPARENT);
        overlayPaint.setStrokeWidth(10f);
        overlayPaint.setStyle(Paint.Style.STROKE);
    }

    /** Opens the hole over the whole screen: the radius grows to 3000 over 1500 ms. */
    public final void hideFocus() {
        // Starting from the current radius lets a later call continue from the hole's present size
        // instead of jumping back to zero.
        animator = ValueAnimator.ofFloat(radius, 3000f);
        animator.setDuration(1500);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    /**
     * This is View's own hook for view animations, separate from the Animator callbacks; it only
     * defers to View.
     */
    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator was built with ofFloat, so the animated value is a Float.
        radius = Float.class.cast(animation.getAnimatedValue());
        focusPath.reset();
        focusPath.addCircle(0,0,radius, Path.Direction.CW);
        // INVERSE_EVEN_ODD makes the path cover everything outside the circle, so clipping to it
        // leaves the hole unpainted.
        focusPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        invalidate();
    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (hasPendingEnd) {
            try {
                throw null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator){}

    @Override
    public final void onAnimationCancel(Animator animator){}

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(focusPath, overlayPaint);
        // The clip must come before the fill, so drawColor paints only outside the circle;
        // #CC000000 is black at alpha 0xCC, about 80% opacity.
        canvas.clipPath(focusPath);
        canvas.drawColor(Color.parseColor("#CC000000"));
        canvas.drawCircle(0, 0, radius, circlePaint);
    }
}
