/*
 * Runs one of three fragment jobs chosen by action. 0 starts loading the feeds after the selected
 * one, or a single post when there are no feeds; 1 scrolls the recycler view to currentIndex; any
 * other value shows an animated swipe-up hint and saves a preference. Case 0 routes by
 * fragment.entryPoint: 180 sends a category fetch with CategoryFeedsListener, 188 and 210 a tag
 * fetch with TagFeedsListener, and other values go through PostPresenter.loadFeeds.
 */
package com.sybenor.bucketlist.post;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sybenor.bucketlist.base.Repository;
import com.sybenor.bucketlist.utils.Utility;

public final class PostFragmentRunnable implements Runnable {
    public final int action;
    public final PostFragment fragment;

    @Override
    public final void run() {
        // i ends as the index of the first selected feed and becomes the request offset.
        int i = 0;
        switch (this.action) {
            case 0:
            // Load the feeds that follow the selected one, or fetch the pending post
                // Only the first selected feed is used; if none is selected, no request is sent
                // and currentFeed is left as the last feed.
                if (!Utility.isListEmpty(fragment.feeds)) {
                    while (i < fragment.feeds.size()) {
                        fragment.currentFeed = fragment.feeds.get(i);
                        if (!fragment.currentFeed.isSelected()) {
                            i++;
                            continue;
                        }
                        if (fragment.entryPoint == 180) {
                            PostPresenter presenter = fragment.presenter;
                            String postId = fragment.currentFeed.getFeedId();
                            String subcatId = fragment.currentFeed.getSubcatId();
                            // With more than one adapter item, the offset moves past the selected
                            // feed itself; for example, a feed selected at index 2 gives offset 3.
                            if (fragment.adapter.getItemCount() > 1) {
                                i++;
                            }
                            // While a request is pending or after the end was reached, no request
                            // is sent and presenter.offset keeps its old value.
                            if (!presenter.loading && !presenter.endReached) {
                                if (i >= 0) {
                                    presenter.offset = i;
                                }
                                presenter.lastSubcatId = subcatId;
                                presenter.repository.fetchFeedsByCategory(postId, subcatId, presenter.offset, presenter.pageSize, new CategoryFeedsListener(presenter));
                            }
                        } else if (fragment.entryPoint == 188 || fragment.entryPoint == 210) {
                             PostPresenter presenter = fragment.presenter;
                             String postId = fragment.currentFeed.getFeedId();
                             // For tag entry points, the fragment's nextCursor, not the feed's
                             // category, fills the subcategory slot and is stored as lastSubcatId.
                             String subcatId = fragment.nextCursor;
                             if (fragment.adapter.getItemCount() > 1) {
                                 i++;
                             }
                             if (!presenter.loading && !presenter.endReached) {
                                 if (i >= 0) {
                                     presenter.offset = i;
                                 }
                                 presenter.lastSubcatId = subcatId;
                                 presenter.repository.fetchFeedsByTag(postId, subcatId, presenter.offset, presenter.pageSize, new TagFeedsListener(presenter));
                             }
                         } else {
                             // Here i is not incremented and append is false, so loadFeeds takes
                             // the selected index itself as its offset; only screen types 218 and
                             // 217 send a request there.
                             fragment.presenter.loadFeeds(fragment.currentFeed.getFeedId(), fragment.nextCursor, fragment.entryPoint, i, false);
                         }
                        break;
                    }
                    // Reached after the first selected feed or when none is selected; both indices
                    // go to 0 whether or not a request was sent.
                    fragment.currentIndex = 0;
                    fragment.lastIndex = 0;
                    return;
                } else if (!Utility.isNullOrEmptyString(fragment.postId)) {
                    // Only entry point 189 fetches the post, using postId both for the request and
                    // for the later comment fetch, and currentIndex as the target position.
                    fragment.showLoader(true);
                    if (fragment.entryPoint == 189) {
                        PostPresenter presenter = fragment.presenter;
                        String title = fragment.postId;
                        int position = fragment.currentIndex;
                        presenter.repository.fetchPost(title, new FetchPostListener(presenter, position, title));
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 1:
                // After a case 0 run that found feeds, currentIndex is 0, so this scrolls to the
                // first item.
                this.fragment.recyclerView.scrollToPosition(this.fragment.currentIndex);
                return;
            default:
            // Show the swipe-up hint and remember that it was shown
                Utility.showViews(fragment.swipeUpLayout);
                View view = fragment.swipeHandImage;
                view.setVisibility(View.VISIBLE);
                // Moves the hand 300 pixels up from its place over one second and repeats forever;
                // fillAfter keeps the end position applied.
                Animation scaleUpAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -300.0f);
                scaleUpAnim.setDuration(1000);
                scaleUpAnim.setRepeatCount(Animation.INFINITE);
                scaleUpAnim.setFillAfter(true);
                view.startAnimation(scaleUpAnim);
                fragment.presenter.repository.savePreference(Repository.Companion.getAppContext(), "ONBOARDING_SWIPE_UP", "true", true);
                return;
        }
    }

    public PostFragmentRunnable(PostFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
