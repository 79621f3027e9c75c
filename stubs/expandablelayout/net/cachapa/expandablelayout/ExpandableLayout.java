// Stand-in for net.cachapa:expandablelayout (not served): the members the rewards module calls.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that shows its content when expanded and hides it when collapsed, telling a listener. */
public class ExpandableLayout extends FrameLayout {

    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private boolean expanded;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyVisibility();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The change happens at once, with no animation, and the listener hears only the start and end
     * states. The library animates and reports each fraction.
     */
    public void setExpanded(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        notifyListener(expand ? 0f : 1f, expand ? State.EXPANDING : State.COLLAPSING);
        applyVisibility();
        notifyListener(expand ? 1f : 0f, expand ? State.EXPANDED : State.COLLAPSED);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void applyVisibility() {
        setVisibility(expanded ? VISIBLE : GONE);
    }

    private void notifyListener(float fraction, int state) {
        if (listener != null) {
            listener.onExpansionUpdate(fraction, state);
        }
    }
}
