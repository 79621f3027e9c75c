/*
 * A tappable span that expands the post description. It sets the expanded flag, runs
 * EnableLinksRunnable on the UI thread and installs ExpandedTouchListener on the description view.
 */
package com.sybenor.bucketlist.post.view

import android.annotation.SuppressLint
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.utils.ExceptionLogger
import app.post.holder.listeners.EnableLinksRunnable
import app.post.holder.listeners.ExpandedTouchListener

class ShowMoreSpan(val holder: PostViewHolder) : ClickableSpan() {
    @SuppressLint("ClickableViewAccessibility")
    override fun onClick(widget: View) {
        // Any exception, including a context that is not a MainActivity, is logged and swallowed,
        // so the flag may already be set when a later step fails.
        try {
            holder.viewModel.showExpandedView = true
            (holder.itemView.context as MainActivity).runOnUiThread(EnableLinksRunnable(this))
            holder.postDescTv.setOnTouchListener(ExpandedTouchListener(this))
        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).logException(e)
        }
    }

    override fun updateDrawState(ds: TextPaint) {}
}
