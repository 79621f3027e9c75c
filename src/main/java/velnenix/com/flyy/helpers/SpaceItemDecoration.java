/*
 * Adds a fixed gap above every RecyclerView item and an extra bottom gap only below the adapter's
 * last item.
 */
package velnenix.com.flyy.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int bottomPadding;

    public SpaceItemDecoration(int space, int bottomPadding) {
        this.space = space;
        this.bottomPadding = bottomPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        // The top gap applies to every item, including the first, so there is also space above the
        // list's first row.
        outRect.top = space;

        // With 10 items, only position 9 gets bottomPadding. A view with no adapter position gives
        // -1, which matches only when itemCount is 0.
        if (itemPosition == itemCount - 1) {
            outRect.bottom = bottomPadding;
        }
    }
}
