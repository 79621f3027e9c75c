/*
 * Click handler for the like container that acts only for logged-out users, sending event 129 with
 * the page and action names; a logged-in user's click does nothing here.
 */
package com.sybenor.bucketlist.post.view;

import android.view.View;

import com.sybenor.bucketlist.base.SybenorEventListener;

import java.util.Arrays;

class LikeClickListener implements View.OnClickListener {
    public final SybenorEventListener listener;
    public final PostViewHolder holder;

    @Override
    public void onClick(View v) {
        if (!PostViewHolder.isLoggedIn(holder)) {
            listener.onEvent(129, Arrays.asList("SINGLE_CONTENT_PAGE", "LIKE_CLICK"));
        }
    }

    public LikeClickListener(PostViewHolder holder, SybenorEventListener listener) {
        this.holder = holder;
        this.listener = listener;
    }
}
