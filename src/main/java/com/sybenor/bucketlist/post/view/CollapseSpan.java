/*
 * Clickable span that collapses a post description: a tap clears the view model's expanded flag,
 * then runs a SpanClickTask with argument 0 on the UI thread.
 */
package com.sybenor.bucketlist.post.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sybenor.bucketlist.base.MainActivity;

class CollapseSpan extends ClickableSpan {
    public final PostViewHolder holder;
    @Override
    public void onClick(View widget) {
        holder.viewModel.setShowExpandedView(false);
        ((MainActivity) holder.itemView.getContext()).runOnUiThread(new SpanClickTask(this, 0));
    }

    public CollapseSpan(PostViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Left empty so the span keeps the surrounding text's colour and gets no underline, which
     * ClickableSpan's default drawing would add.
     */
    @Override
    public final void updateDrawState(TextPaint ds) {

    }
}
