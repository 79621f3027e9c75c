/*
 * Clickable span that expands a post description. A tap sets the view model's expanded flag, runs
 * a SpanClickTask with argument 1 on the UI thread, and installs a TouchDismissListener on the
 * description text.
 */
package com.sybenor.bucketlist.post.view;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sybenor.bucketlist.base.MainActivity;
import com.sybenor.bucketlist.utils.ExceptionLogger;

class ExpandSpan extends ClickableSpan {
    public final PostViewHolder holder;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View widget) {
        // Any exception from these steps is logged instead of reaching the click dispatcher,
        // including a ClassCastException when the context is not a MainActivity.
        try {
            holder.viewModel.setShowExpandedView(true);
            ((MainActivity) holder.itemView.getContext()).runOnUiThread(new SpanClickTask(this, 1));
            holder.descriptionText.setOnTouchListener(new TouchDismissListener(this, 0));
        } catch (Exception e) {
            ExceptionLogger.forClass(getClass()).logException(e);
        }
    }

    public ExpandSpan(PostViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Empty on purpose, so the span keeps the text's own colour and draws no underline.
     */
    @Override
    public final void updateDrawState(TextPaint ds) {

    }
}
