/*
 * Declares the view operations that PostPresenter and its listeners call: inserting, appending,
 * adding or replacing feeds, removing the blank view, and setting comments and like ids for an
 * item index.
 */
package com.sybenor.bucketlist.post;

import android.view.View;

import com.sybenor.bucketlist.base.BaseContract;
import com.sybenor.bucketlist.models.server.Feed;
import com.sybenor.bucketlist.models.server.ServerCommentModel;

import java.util.List;

public interface PostContract {
    interface IView extends BaseContract.BaseView {
        void insertFeeds(List<Feed> posts);

        void appendFeeds(List<Feed> posts);

        void addFeeds(List<Feed> posts);

        void replaceFeed(Feed feed, int index);

        void removeBlankView();

        @Override
        void onClick(View view);

        /**
         * index is the list position that FetchPostListener and FetchCommentsListener carry from
         * the original request.
         */
        void setComments2(List<ServerCommentModel> data, int index);

        void setLikeId2(String likeId, int index);
    }
}
