package com.sybenor.bucketlist.post;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sybenor.bucketlist.base.Repository;
import com.sybenor.bucketlist.utils.Utility;

/**
 * Action 0 starts loading from the selected feed, action 1 passes currentIndex to the list, and
 * any other value shows the swipe-up hint.
 */
public final class PostFragmentRunnable implements Runnable {
    public final int action;
    public final PostFragment fragment;

    @Override
    public final void run() {
        int i = 0;
        switch (this.action) {
            case 0:
            // Load the feeds that follow the selected one, or fetch the pending post
            PostFragment this_ = this.fragment;
                // Only the first selected feed is used; if none is selected, no request is sent
                // and currentFeed is left as the last feed.
                if (!Utility.isListEmpty(this_.feeds)) {
                    while (i < this_.feeds.size()) {
                        this_.currentFeed = this_.feeds.get(i);
                        if (!this_.currentFeed.isSelected()) {
                            i++;
                            continue;
                        }
                        if (this_.entryPoint == 180) {
                            PostPresenter presenter = this_.presenter;
                            String postId = this_.currentFeed.getFeedId();
                            String subcatId = this_.currentFeed.getSubcatId();
                            // With more than one item the offset starts after the selected feed:
                            // selected index 3 gives offset 4.
                            if (this_.adapter.getItemCount() > 1) {
                                i++;
                            }
                            // Checked here because these fetches bypass the guard inside
                            // loadFeeds.
                            if (!presenter.loading && !presenter.endReached) {
                                if (i >= 0) {
                                    presenter.offset = i;
                                }
                                presenter.lastSubcatId = subcatId;
                                presenter.repository.fetchFeedsByCategory(postId, subcatId, presenter.offset, presenter.pageSize, new CategoryFeedsListener(presenter));
                            }
                        } else if (this_.entryPoint == 188 || this_.entryPoint == 210) {
                             PostPresenter presenter2 = this_.presenter;
                             String postId2 = this_.currentFeed.getFeedId();
                             // Tag fetches pass nextCursor in the place of a subcategory id.
                             String subcatId2 = this_.nextCursor;
                             if (this_.adapter.getItemCount() > 1) {
                                 i++;
                             }
                             if (!presenter2.loading && !presenter2.endReached) {
                                 if (i >= 0) {
                                     presenter2.offset = i;
                                 }
                                 presenter2.lastSubcatId = subcatId2;
                                 presenter2.repository.fetchFeedsByTag(postId2, subcatId2, presenter2.offset, presenter2.pageSize, new TagFeedsListener(presenter2));
                             }
                         } else {
                             this_.presenter.loadFeeds(this_.currentFeed.getFeedId(), this_.nextCursor, this_.entryPoint, i, false);
                         }
                        break;
                    }
                    // Reset whether or not a selected feed was found.
                    this_.currentIndex = 0;
                    this_.lastIndex = 0;
                    return;
                } else if (!Utility.isNullOrEmptyString(this_.postId)) {
                    this_.showLoader(true);
                    // Only entry point 189 fetches by title, and the title also serves as the post
                    // id for loading comments; other entry points return with the loader still
                    // shown.
                    if (this_.entryPoint == 189) {
                        PostPresenter presenter3 = this_.presenter;
                        String title = this_.postId;
                        int position = this_.currentIndex;
                        presenter3.repository.fetchPost(title, new FetchPostListener(presenter3, position, title));
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 1:
                this.fragment.recyclerView.scrollToPosition(this.fragment.currentIndex);
                return;
            default:
            // Show the swipe-up hint and remember that it was shown
            PostFragment postFragment = this.fragment;
                Utility.showViews(postFragment.swipeUpLayout);
                View view = postFragment.swipeHandImage;
                view.setVisibility(View.VISIBLE);
                // Moves the hand 300 pixels up over one second, repeating indefinitely; fillAfter
                // keeps the final position.
                Animation scaleUpAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -300.0f);
                scaleUpAnim.setDuration(1000);
                scaleUpAnim.setRepeatCount(Animation.INFINITE);
                scaleUpAnim.setFillAfter(true);
                view.startAnimation(scaleUpAnim);
                postFragment.presenter.repository.savePreference(Repository.Companion.getAppContext(), "ONBOARDING_SWIPE_UP", "true", true);
                return;
        }
    }

    public PostFragmentRunnable(PostFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
