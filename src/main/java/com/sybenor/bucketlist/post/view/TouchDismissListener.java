/*
 * Touch listener whose mode picks the target type: mode 0 expects an ExpandSpan, and any other
 * mode expects a PostViewHolder. Both branches return false, so the event is never consumed and
 * the view's normal touch handling still runs.
 */
package com.sybenor.bucketlist.post.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.sybenor.bucketlist.R;

public final class TouchDismissListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchDismissListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                ExpandSpan expandSpan = (ExpandSpan) target;
                if (expandSpan.holder.viewModel.getShowExpandedView()) {
                    // While the expanded view is shown, the parent is asked not to intercept this
                    // gesture, so the description view keeps receiving the touch sequence.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            default:
                PostViewHolder holder = (PostViewHolder) target;
                int i2 = PostViewHolder.DEFAULT_MAX_LINES;
                Rect rect = new Rect();
                // getHitRect gives the save view's bounds in its parent's coordinates, and the
                // event's x and y are truncated to ints for the contains check.
                holder.headerView.findViewById(R.id.ll_save).getHitRect(rect);
                // hide the header when the touch falls outside the child's bounds
                if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                    holder.headerView.setVisibility(8);
                }
                return false;
        }
    }
}
