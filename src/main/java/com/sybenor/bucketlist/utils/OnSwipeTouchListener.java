/*
 * Turns touch events into left and right swipe callbacks. onTouch feeds every event to a
 * GestureDetector, whose inner GestureListener measures each fling and calls onSwipeLeft or
 * onSwipeRight on the enclosing listener, which subclasses override. onDown returns true so the
 * down event counts as consumed and the view keeps delivering the rest of the gesture; without
 * that, no fling would be detected.
 */
package com.sybenor.bucketlist.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        this.gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
        throw null;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            boolean handled = false;
            try {
                float y = moveEvent.getY() - downEvent.getY();
                float x = moveEvent.getX() - downEvent.getX();
                // The larger displacement picks the axis, and a tie counts as vertical; for
                // example dx = 150 and dy = 40 is treated as horizontal.
                if (Math.abs(x) > Math.abs(y)) {
                    // Both the distance and the speed must exceed 100 (pixels, and pixels per
                    // second); a 150 px drag at 80 px/s returns false and no callback runs.
                    if (!(Math.abs(x) > 100.0f) || !(Math.abs(velocityX) > 100.0f)) {
                        return handled;
                    }
                    // A positive dx means the finger moved right.
                    if (x > 0.0f) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else {
                    if (!(Math.abs(y) > 100.0f) || !(Math.abs(velocityY) > 100.0f)) {
                        return handled;
                    }
                    // Vertical swipes are consumed without a callback
                }
                handled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return handled;
        }

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            return true;
        }
    }
}
