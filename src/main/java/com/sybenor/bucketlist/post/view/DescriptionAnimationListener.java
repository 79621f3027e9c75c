/*
 * Listens for the end of the description height animation started by
 * PostViewHolder.expandDescription and then reads the holder view model's expanded flag.
 */
package com.sybenor.bucketlist.post.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DescriptionAnimationListener extends AnimatorListenerAdapter {
    public final PostViewHolder holder;

    public DescriptionAnimationListener(PostViewHolder holder) {
        this.holder = holder;
    }

    @Override

    public final void onAnimationEnd(Animator animation) {
        holder.viewModel.getShowExpandedView();
    }
}
