/*
 * A tappable span that collapses the post description: it clears the expanded flag, then runs
 * ResetTextRunnable on the UI thread.
 */
package com.sybenor.bucketlist.post.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sybenor.bucketlist.base.MainActivity
import app.post.holder.listeners.ResetTextRunnable

class ShowLessSpan(val holder: PostViewHolder) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The context must be a MainActivity, or the cast throws.
        holder.viewModel.showExpandedView = false
        (holder.itemView.context as MainActivity).runOnUiThread(ResetTextRunnable(this))
    }

    /**
     * Empty, so no link color or underline is drawn.
     */
    override fun updateDrawState(ds: TextPaint) {}
}
