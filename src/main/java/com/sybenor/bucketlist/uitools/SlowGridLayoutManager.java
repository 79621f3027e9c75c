/*
 * Staggered grid layout manager that turns off predictive item animations, logs and swallows index
 * errors during layout, and runs smooth scrolling at a fixed time per inch.
 */
package com.sybenor.bucketlist.uitools;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenor.bucketlist.utils.ExceptionLogger;

public class SlowGridLayoutManager extends StaggeredGridLayoutManager {
    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public SlowGridLayoutManager(
            Context context,
            AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SlowGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException during layout is logged through ExceptionLogger and not
        // rethrown. That layout pass then ends early instead of crashing the app.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            ExceptionLogger.forClass(this.getClass()).logException(e);
        }
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel. Since densityDpi pixels make one inch, each inch
                // takes 50 ms; at 480 dpi a pixel takes about 0.104 ms, and 1000 px takes about
                // 104 ms.
                return 50f/displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition );
            }
        };

        // A new scroller is built on each call and given its target before startSmoothScroll runs
        // it.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
