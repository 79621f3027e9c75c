/*
 * Extends RowAdapter with comment values. The title is the commenter's name, and the detail stacks
 * the comment text above its replies. A tap on a row goes to the ReplyListener.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.sybenor.bucketlist.model.CommentItem;

import java.util.ArrayList;
import java.util.List;

/** The comments of a post with their replies under each; a tap on a comment starts a reply to it. */
public class CommentAdapter extends RowAdapter<CommentItem> {
    private final ReplyListener listener;

    /**
     * caller is accepted but not stored.
     */
    public CommentAdapter(Context context, List<CommentItem> items, Object caller, ReplyListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    String image(CommentItem item) { return item.getImage(); }

    @Override
    String title(CommentItem item) { return item.getName(); }

    @Override
    String detail(CommentItem item) {
        // The comment text comes first, then one line per reply in list order. For example, text
        // "Nice" with one reply from B saying "Thanks" gives "Nice\n  B: Thanks".
        List<String> lines = new ArrayList<>();
        lines.add(item.getText());
        // replies must not be null, or binding throws here.
        for (CommentItem reply : item.replies) {
            lines.add("  " + reply.getName() + ": " + reply.getText());
        }
        return TextUtils.join("\n", lines);
    }

    @Override
    void onClick(CommentItem item, int position) {
        // The listener must be non-null. It receives the tapped comment itself.
        listener.onReplyClick(item);
    }

    public interface ReplyListener {
        void onReplyClick(CommentItem item);
    }
}
