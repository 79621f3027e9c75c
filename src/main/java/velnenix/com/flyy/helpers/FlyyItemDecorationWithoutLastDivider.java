/*
 * Draws a divider drawable below each attached RecyclerView child except the last attached one,
 * inset by a fixed space on both sides. Each constructor sets the drawable and the inset. One
 * constructor reads the theme's listDivider and the other loads a drawable resource. onDraw then
 * places one copy of the drawable under each child's bottom margin.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class FlyyItemDecorationWithoutLastDivider extends RecyclerView.ItemDecoration {

    /**
     * A one-entry attribute array, so the theme's listDivider drawable is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int space;

    public FlyyItemDecorationWithoutLastDivider(Context context, int space) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The drawable has already been taken out, so the TypedArray can go back to the pool.
        styledAttributes.recycle();
        this.space = space;
    }

    public FlyyItemDecorationWithoutLastDivider(Context context, int resId, int space) {
        divider = ContextCompat.getDrawable(context, resId);
        this.space = space;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft() + space;
        // Both edges are inset by space. For example, width 1080, no padding and space 16 give a
        // divider from x=16 to x=1064.
        final int right = parent.getWidth() - parent.getPaddingRight() - space;

        // getChildCount counts only attached views, so the loop below skips the last visible
        // child, which need not be the adapter's last item. With zero or one child, nothing is
        // drawn.
        final int childCount = parent.getChildCount();

        // Avoid drawing on last item
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            // The divider starts under the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
