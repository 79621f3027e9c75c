/*
 * Builds the collapsible post description for a PostViewHolder in stages chosen by mode, and each
 * stage hands off by creating a new task. Mode 1 measures the laid-out first line and cuts the
 * description to fit with a see-more label. It then stores a collapsed and an expanded
 * SpannableString on the holder, each with a styled, clickable label span (ExpandSpan or
 * CollapseSpan) that switches between them. A one-line description ends in mode 3, and a failure
 * while building ends in mode 2; both show the full description rendered from HTML.
 */
package com.sybenor.bucketlist.post.view;

import android.text.Html;
import android.text.SpannableString;

import com.google.android.exoplayer2.audio.ViewUpdateRunnable;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.MainActivity;
import com.sybenor.bucketlist.models.server.Feed;
import com.sybenor.bucketlist.utils.ExceptionLogger;
import com.sybenor.bucketlist.utils.Log;

import app.event.PostUpdateRunnable;

public final class ExpandDescriptionTask implements Runnable {
    public final PostViewHolder holder;
    public final Feed feed;
    public final int mode;

    public ExpandDescriptionTask(PostViewHolder holder, Feed feed, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.feed = feed;
    }

    // 0: post mode 1 to the description view, 1: build the "see more"/"see less" texts, 2 and 3: show the whole description
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                int i = PostViewHolder.DEFAULT_MAX_LINES;
                // Mode 0 only posts mode 1 to the description view, so the layout reads and string
                // building below run on the UI thread after the text is laid out.
                holder.descriptionText.post(new ExpandDescriptionTask(holder, feed, 1));
                return;
            case 1:
                final PostViewHolder postViewHolder = holder;
                Log.debug(holder.descriptionText.getText().toString());
                // Only descriptions laid out on more than one line get the collapsed form; a
                // single line goes to mode 3 below.
                if (postViewHolder.descriptionText.getLineCount() > 1) {
                    try {
                        ((MainActivity) postViewHolder.itemView.getContext()).runOnUiThread(new ViewUpdateRunnable(postViewHolder, 1, 4));
                        String seeMore = postViewHolder.itemView.getContext().getString(R.string.see_more);
                        String seeLess = postViewHolder.itemView.getContext().getString(R.string.see_less);
                        int newlineIndex = feed.getPostDesc().indexOf("\n");
                        int lineVisibleEnd = postViewHolder.descriptionText.getLayout().getLineVisibleEnd(0);
                        // Cut point is the end of the first visible line minus the label and five
                        // spare characters: with an end of 60 and an 8-character label, 60-8-5=47.
                        // If that is under 20 (an end of 25 gives 12), the cut becomes end minus
                        // label minus one, 25-8-1=16, or the line end itself if that is negative.
                        // A newline before the line end lowers that end first, which matters only
                        // in this fallback.
                        int length = (lineVisibleEnd - seeMore.length()) - 5;
                        if (newlineIndex != -1 && newlineIndex < lineVisibleEnd) {
                            lineVisibleEnd = newlineIndex;
                        }
                        if (length < 20) {
                            length = lineVisibleEnd - seeMore.length() - 1;
                            if (length < 0) {
                                length = lineVisibleEnd;
                            }
                        }
                        String collapsed = feed.getPostDesc().substring(0, length) + ' ' + seeMore;
                        String expanded = feed.getPostDesc() + ' ' + seeLess;
                        postViewHolder.collapsedText = new SpannableString(collapsed);
                        postViewHolder.expandedText = new SpannableString(expanded);
                        // lastIndexOf finds the appended label even when the description itself
                        // contains the same words.
                        int seeMoreStart = collapsed.lastIndexOf(seeMore);
                        int seeLessStart = expanded.lastIndexOf(seeLess);
                        postViewHolder.applyTextStyle(seeMore, seeMoreStart, postViewHolder.collapsedText);
                        postViewHolder.applyTextStyle(seeLess, seeLessStart, postViewHolder.expandedText);
                        CollapseSpan collapseSpan = new CollapseSpan(postViewHolder);
                        postViewHolder.expandedText.setSpan(collapseSpan, seeLessStart, seeLess.length() + seeLessStart, 33);
                        ExpandSpan expandSpan = new ExpandSpan(postViewHolder);
                        postViewHolder.collapsedText.setSpan(expandSpan, seeMoreStart, seeMore.length() + seeMoreStart, 33);
                        ((MainActivity) postViewHolder.itemView.getContext()).runOnUiThread(new PostUpdateRunnable(postViewHolder, 1));
                    } catch (Exception e) {
                        ((MainActivity) postViewHolder.itemView.getContext()).runOnUiThread(new ExpandDescriptionTask(postViewHolder, feed, 2));
                        // Any exception, such as a null layout or an out-of-range substring,
                        // switches to mode 2 on the UI thread before the error is logged.
                        ExceptionLogger.forClass(postViewHolder.getClass()).log(e);
                    }
                } else {
                    ((MainActivity) postViewHolder.itemView.getContext()).runOnUiThread(new ExpandDescriptionTask(postViewHolder, feed, 3));
                }
                return;
            case 2:
                // Modes 2 and 3 render the whole description through Html.fromHtml, while the
                // collapsed and expanded strings above use the raw text.
                holder.descriptionText.setText(Html.fromHtml(feed.getPostDesc()));
                return;
            default:
                holder.descriptionText.setText(Html.fromHtml(feed.getPostDesc()));
                return;
        }
    }
}
