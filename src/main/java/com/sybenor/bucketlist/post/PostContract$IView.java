/*
 * Defines the callbacks a post feed view must implement: replacing, appending or filtering the
 * feed list, showing messages, a comment view and comment lists, and updating one feed entry in
 * place.
 */
package com.sybenor.bucketlist.post;

import android.view.View;

import com.sybenor.bucketlist.base.BaseContract;
import com.sybenor.bucketlist.models.server.Feed;
import com.sybenor.bucketlist.models.server.ServerCommentModel;

import java.util.List;

public interface PostContract$IView extends BaseContract.BaseView {
    void showFeeds(List<Feed> feedList);

    void appendFeeds(List<Feed> feedList);

    void showMessage(String message, int type);

    void showCommentView();

    void showComments(List<ServerCommentModel> commentModelList, int numberOfcomments);

    /**
     * The position tells the view which existing entry to replace.
     */
    void updateFeedItem(Feed feed, int position);

    void showFilteredFeeds(List<Feed> feedList);

    @Override
    void onClick(View view);
}
