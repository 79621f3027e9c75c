/*
 * Adds a fixed pixel gap around every item of a RecyclerView.
 */
package velnenix.com.flyy.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The same space on every side of each item. */
public class EqualSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public EqualSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add their own offset, so space 8 leaves 16 pixels between two items but
        // 8 at the list's edges.
        outRect.set(space, space, space, space);
    }
}
