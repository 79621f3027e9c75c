/*
 * Binds one comment row in a RecyclerView. bind casts the row data to LocalCommentVM, reads its
 * ServerCommentModel, and fills in the avatar, user name and comment text. The avatar is loaded
 * through the Glide RequestManager that the adapter passes in. A long press on the whole row goes
 * to a CommentLongClickListener built from the adapter's event listener and that comment.
 */
package com.sybenor.bucketlist.post.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData;
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewHolder;
import com.sybenor.bucketlist.models.local.LocalCommentVM;
import com.sybenor.bucketlist.models.server.ServerCommentModel;

import app.event.CommentLongClickListener;

public class CommentViewHolder extends CustomRecyclerViewHolder<LocalCommentVM> {

    public static final int viewType = 0;

    public ImageView avatarImage;
    public TextView userNameView;
    public TextView commentTextView;

    public View rootView;

    /**
     * The three child views are looked up once per holder and reused on every bind, so bind itself
     * does no view searches.
     */
    public CommentViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image);
        userNameView = (TextView) itemView.findViewById(R.id.userNameTV);
        commentTextView = (TextView) itemView.findViewById(R.id.commentTextTv);
    }

    @Override
    public final void bindPartial(CustomRecyclerViewData data) {
        LocalCommentVM vm = (LocalCommentVM) data;
    }

    @Override
    public final void bind(CustomRecyclerViewData viewData, SybenorEventListener sybenorEventListener, RequestManager requestManager, int position) {
        LocalCommentVM vm = (LocalCommentVM) viewData;
        ServerCommentModel commentModel = vm.getCommentModel();
        // When the comment has no user, the row's views and long-press handler are cleared.
        if (commentModel.getUser() != null) {
            if (commentModel.getUser().getContributorProPicUrl() != null) {
                // Glide ties this request to avatarImage, so a later load or clear on the same
                // view replaces it when the holder is rebound.
                requestManager.load(commentModel.getUser().getContributorProPicUrl()).into(avatarImage);
            }
            if (commentModel.getUser().getContributorUserName() != null) {
                userNameView.setText(commentModel.getUser().getContributorUserName());
            }
            if (commentModel.getText() != null) {
                commentTextView.setText(commentModel.getText());
            }
            rootView.setOnLongClickListener(new CommentLongClickListener(sybenorEventListener, commentModel));
        } else {
            // clear cancels any Glide request still pending for this view, so an avatar from an
            // earlier comment cannot arrive after the row is emptied. The drawable is then reset
            // explicitly.
            requestManager.clear(avatarImage);
            avatarImage.setImageDrawable(null);
            userNameView.setText("");
            commentTextView.setText("");
            rootView.setOnLongClickListener(null);
        }
    }
}
