/*
 * Runs the action of a tapped description label. Mode 0 treats the span as a CollapseSpan and
 * shows the holder's collapsedText; any other mode treats it as an ExpandSpan and shows
 * expandedText. Both reset scrolling to the top and call PostViewHolder.expandDescription, with 1
 * or 6.
 */
package com.sybenor.bucketlist.post.view;

import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;

public final class SpanClickTask implements Runnable {
    public final ClickableSpan span;
    public final int mode;

    public SpanClickTask(ClickableSpan span, int mode) {
        this.mode = mode;
        this.span = span;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CollapseSpan collapseSpan = (CollapseSpan) span;
                collapseSpan.holder.descriptionText.setText(collapseSpan.holder.collapsedText);
                collapseSpan.holder.descriptionText.scrollTo(0, 0);
                PostViewHolder.expandDescription(collapseSpan.holder, 1);
                return;
            default:
                ExpandSpan expandSpan = (ExpandSpan) span;
                // LinkMovementMethod is what lets the see-less ClickableSpan in the expanded text
                // receive taps.
                expandSpan.holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                expandSpan.holder.descriptionText.setText(expandSpan.holder.expandedText);
                PostViewHolder.expandDescription(expandSpan.holder, 6);
                expandSpan.holder.descriptionText.scrollTo(0, 0);
                return;
        }
    }
}
