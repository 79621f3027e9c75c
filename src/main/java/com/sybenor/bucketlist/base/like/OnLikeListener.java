/*
 * Callback told when a like control switches to liked or back to unliked.
 */
package com.sybenor.bucketlist.base.like;

public interface OnLikeListener {
    void onLiked();

    void onUnliked();
}
