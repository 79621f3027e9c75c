package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

/**
 * Stand-in for beloo's ChipsLayoutManager (not served): lays items out left to right in rows,
 * starting a new row when an item does not fit or the row holds its maximum; an item sits at the
 * top, centre or bottom of its row by its gravity; the rows scroll vertically when enabled.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    private int childGravity = Gravity.TOP;
    private IChildGravityResolver gravityResolver;
    private boolean scrollingEnabled = true;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private int scrolled;
    private int contentHeight;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final ChipsLayoutManager manager = new ChipsLayoutManager();

        public Builder setChildGravity(int gravity) {
            manager.childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            manager.scrollingEnabled = enabled;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            manager.gravityResolver = resolver;
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            manager.maxViewsInRow = Math.max(1, max);
            return this;
        }

        public ChipsLayoutManager build() {
            return manager;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is attached and laid out on each pass, however far off screen. The library
        // lays out only the rows in view and recycles the rest.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int position = 0;
        int count = state.getItemCount();
        while (position < count) {
            // measure one row
            int rowStart = position;
            int used = 0;
            int rowHeight = 0;
            View[] row = new View[Math.min(count - position, maxViewsInRow)];
            int inRow = 0;
            while (position < count && inRow < maxViewsInRow) {
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int w = getDecoratedMeasuredWidth(child) + margins(child, true);
                if (inRow > 0 && used + w > width) {
                    removeAndRecycleView(child, recycler);
                    break;
                }
                row[inRow++] = child;
                used += w;
                rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(child) + margins(child, false));
                position++;
            }
            int left = getPaddingLeft();
            for (int i = 0; i < inRow; i++) {
                View child = row[i];
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int h = getDecoratedMeasuredHeight(child) + margins(child, false);
                int gravity = gravityResolver != null ? gravityResolver.getItemGravity(rowStart + i) : childGravity;
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                int offset = vertical == Gravity.BOTTOM ? rowHeight - h
                        : (vertical == Gravity.CENTER_VERTICAL ? (rowHeight - h) / 2 : 0);
                int l = left + lp.leftMargin;
                int t = top + offset + lp.topMargin - scrolled;
                layoutDecorated(child, l, t, l + getDecoratedMeasuredWidth(child), t + getDecoratedMeasuredHeight(child));
                left += getDecoratedMeasuredWidth(child) + margins(child, true);
            }
            top += rowHeight;
        }
        contentHeight = top + getPaddingBottom();
        int max = Math.max(0, contentHeight - getHeight());
        if (scrolled > max) {
            offsetChildrenVertical(scrolled - max);
            scrolled = max;
        }
    }

    private static int margins(View child, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(max, scrolled + dy));
        int delta = target - scrolled;
        scrolled = target;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
