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

/**
 * One Runnable type covers every step of the description setup. Each step schedules the next one
 * by creating a new instance with another mode, so a renumbered mode must change in every
 * constructor call.
 */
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
                PostViewHolder viewHolder = holder;
                Feed feed = this.feed;
                int i = PostViewHolder.DEFAULT_MAX_LINES;
                // Mode 0 only posts mode 1 to the description view, so the layout reads and string
                // building below run on the UI thread after the text is laid out.
                viewHolder.descriptionText.post(new ExpandDescriptionTask(viewHolder, feed, 1));
                return;
            case 1:
                final PostViewHolder postViewHolder = holder;
                final Feed feed2 = this.feed;
                Log.debug(holder.descriptionText.getText().toString());
                // A one-line description needs no toggle, so mode 3 just sets the full text.
                if (postViewHolder.descriptionText.getLineCount() > 1) {
                    try {
                        ((MainActivity) postViewHolder.itemView.getContext()).runOnUiThread(new ViewUpdateRunnable(postViewHolder, 1, 4));
                        String string = postViewHolder.itemView.getContext().getString(R.string.see_more);
                        String string2 = postViewHolder.itemView.getContext().getString(R.string.see_less);
                        int indexOf = feed2.getPostDesc().indexOf("\n");
                        int lineVisibleEnd = postViewHolder.descriptionText.getLayout().getLineVisibleEnd(0);
                        // Cut point is the end of the first visible line, less the label and 5
                        // characters of room. For example, with the line ending at 60 and an
                        // 8-character label, 60 - 8 - 5 = 47. This is computed before the line end
                        // is shortened to the first newline.
                        int length = (lineVisibleEnd - string.length()) - 5;
                        if (indexOf != -1 && indexOf < lineVisibleEnd) {
                            lineVisibleEnd = indexOf;
                        }
                        // Under 20 characters, retry with 1 character of room and the
                        // newline-shortened end. For example, 22 - 8 - 1 = 13. If that goes
                        // negative, keep the whole line end with no room for the label.
                        if (length < 20) {
                            length = lineVisibleEnd - string.length() - 1;
                            if (length < 0) {
                                length = lineVisibleEnd;
                            }
                        }
                        String collapsed = feed2.getPostDesc().substring(0, length) + ' ' + string;
                        String expanded = feed2.getPostDesc() + ' ' + string2;
                        postViewHolder.collapsedText = new SpannableString(collapsed);
                        postViewHolder.expandedText = new SpannableString(expanded);
                        int indexOf2 = collapsed.lastIndexOf(string);
                        int indexOf3 = expanded.lastIndexOf(string2);
                        SpannableString spannableString = postViewHolder.collapsedText;
                        postViewHolder.applyTextStyle(string, indexOf2, spannableString);
                        postViewHolder.collapsedText = spannableString;
                        SpannableString spannableString2 = postViewHolder.expandedText;
                        postViewHolder.applyTextStyle(string2, indexOf3, spannableString2);
                        postViewHolder.expandedText = spannableString2;
                        CollapseSpan collapseSpan = new CollapseSpan(postViewHolder);
                        // The span covers exactly the label, so only the label is tappable.
                        postViewHolder.expandedText.setSpan(collapseSpan, indexOf3, string2.length() + indexOf3, 33);
                        ExpandSpan expandSpan = new ExpandSpan(postViewHolder);
                        postViewHolder.collapsedText.setSpan(expandSpan, indexOf2, string.length() + indexOf2, 33);
                        ((MainActivity) postViewHolder.itemView.getContext()).runOnUiThread(new PostUpdateRunnable(postViewHolder, 1));
                    } catch (Exception e2) {
                        ((MainActivity) postViewHolder.itemView.getContext()).runOnUiThread(new ExpandDescriptionTask(postViewHolder, feed2, 2));
                        // Any exception in building the texts falls back to the full HTML
                        // description through mode 2.
                        ExceptionLogger.forClass(postViewHolder.getClass()).log(e2);
                    }
                } else {
                    ((MainActivity) postViewHolder.itemView.getContext()).runOnUiThread(new ExpandDescriptionTask(postViewHolder, feed2, 3));
                }
                return;
            case 2:
                PostViewHolder postViewHolder2 = holder;
                Feed feed3 = this.feed;
                // Modes 2 and 3 both show the full description as HTML with no toggle.
                postViewHolder2.descriptionText.setText(Html.fromHtml(feed3.getPostDesc()));
                return;
            default:
                PostViewHolder postViewHolder3 = holder;
                Feed feed4 = this.feed;
                postViewHolder3.descriptionText.setText(Html.fromHtml(feed4.getPostDesc()));
                return;
        }
    }
}
