/*
 * Wraps a feed post as a recycler item, passing the fixed value 119 to its base class, and carries
 * per-row playback state alongside it. That state covers an optional ExoPlayer with its media
 * source, a play-when-ready flag, visible and expanded-view flags, and the post's loaded comments.
 * Each of the three constructors leaves feedModel non-null: the first stores the given Feed, the
 * second builds an empty Feed, and the third copies selected fields from a FeedSummary. stopPlayer
 * stops and releases the player and then drops it, so a new player must be set before playback can
 * resume.
 */
package com.sybenor.bucketlist.models.local;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData;
import com.sybenor.bucketlist.models.server.Feed;
import com.sybenor.bucketlist.models.server.FeedSummary;
import com.sybenor.bucketlist.models.server.ServerCommentModel;

import java.util.List;

/**
 * ViewModel for the Post
 *
 */
public class PostViewModel extends CustomRecyclerViewData {

    private List<ServerCommentModel> comments;
    private Feed feedModel;
    private boolean playWhenReady;
    private SimpleExoPlayer player;
    private boolean visible;
    private boolean showExpandedView;
    private MediaSource source;


    public PostViewModel(Feed feedModel) {
        super(119);
        this.feedModel = feedModel;
    }

    /**
     * Stops the player, releases it and nulls the field. A second call does nothing because the
     * null check skips it.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public List<ServerCommentModel> getComments() {
        return comments;
    }

    public Feed getFeedModel() {
        return feedModel;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Returns the same Feed object as getFeedModel.
     */
    public Feed getPostModel() {
        return feedModel;
    }

    public boolean getShowExpandedView() {
        return showExpandedView;
    }

    public MediaSource getSource() {
        return source;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setComments(List<ServerCommentModel> comments) {
        this.comments = comments;
    }

    public void setFeedModel(Feed feedModel) {
        this.feedModel = feedModel;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setShowExpandedView(boolean showExpandedView) {
        this.showExpandedView = showExpandedView;
    }

    public void setSource(MediaSource source) {
        this.source = source;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public PostViewModel(String user_id) {
        super(119);

        feedModel = new Feed();
    }

    /**
     * Copies only these fields: id, bucket id, image URL, title, m3u8 URL, like count and user.
     * Every other Feed field keeps whatever new Feed() gave it.
     */
    public PostViewModel(FeedSummary post) {
        super(119);

        feedModel = new Feed();

        feedModel.setFeedId(post.getFeedId());
        feedModel.setBucketId(post.getBucketId());
        feedModel.setFeedImageUrl(post.getFeedImageUrl());
        feedModel.setFeedTitle(post.getFeedTitle());
        feedModel.setM3u8Url(post.getM3u8Url());
        feedModel.setLikeCount(post.getLikeCount());
        feedModel.setUser(post.getUser());

    }
}
