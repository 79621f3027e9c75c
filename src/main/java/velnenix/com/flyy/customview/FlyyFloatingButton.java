/*
 * A FloatingActionButton whose own touch listener lets the user drag it inside its parent, clamped
 * to the parent's bounds less the layout margins. A press that has moved less than
 * CLICK_DRAG_TOLERANCE pixels on both axes by release counts as a click and calls performClick.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FlyyFloatingButton extends FloatingActionButton implements View.OnTouchListener{

    private float dX;
    private float dY;
    private static final float CLICK_DRAG_TOLERANCE = 10;
    private float downRawX;
    private float downRawY;

    public FlyyFloatingButton(Context context) {
        super(context);
        init();
    }

    public FlyyFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlyyFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The cast needs the parent to supply margin layout params; any other params type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams lParms = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // The offset from the finger to the view's top-left corner keeps the grab point under
            // the finger while dragging.
            dX = view.getX() - downRawX;
            dY = view.getY() - downRawY;

            // Returning true claims the gesture, so the move and up events reach this listener.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();

            View viewParent = (View) view.getParent();
            int parentWidth = viewParent.getWidth();
            int parentHeight = viewParent.getHeight();

            float newX = event.getRawX() + dX;
            // Each axis is clamped between its start margin and the parent size minus the view
            // size minus the end margin. With parent width 1080, view width 160 and right margin
            // 16, x can reach at most 904.
            newX = Math.max(lParms.leftMargin, newX);
            newX = Math.min(parentWidth - viewWidth - lParms.rightMargin, newX);

            float newY = event.getRawY() + dY;
            newY = Math.max(lParms.topMargin, newY);
            newY = Math.min(parentHeight - viewHeight - lParms.bottomMargin, newY);

            // A zero duration places the view at once.
            view.animate().x(newX).y(newY).setDuration(0).start();

            return true;

        } else if (action == MotionEvent.ACTION_UP) {

            float upRawX = event.getRawX();
            float upRawY = event.getRawY();

            float upDX = upRawX - downRawX;
            float upDY = upRawY - downRawY;

            // Distances are measured from the down point: a release 6 px away counts as a click,
            // and one 12 px away counts as a drag.
            if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) { //A click
                return performClick();
            } else { //A drag
                return true;
            }
        } else {
            // Other actions, such as cancel, go to the normal touch handling.
            return super.onTouchEvent(event);
        }
    }
}
