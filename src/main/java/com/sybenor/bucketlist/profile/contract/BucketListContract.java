/*
 * Declares the two interfaces behind a profile's bucket list pages: a presenter that pages a list
 * chosen by an int type, updates a feed summary at a list position and records analytics events,
 * and a view that shows, appends or patches lists of products, feeds and orders and shows loading
 * and empty states. The interfaces hold no state, so call order is set by implementations.
 */
package com.sybenor.bucketlist.profile.contract;

import android.view.View;

import com.sybenor.bucketlist.base.BaseContract;
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation;
import com.sybenor.bucketlist.models.server.FeedSummary;
import com.sybenor.bucketlist.models.server.OrderDetailResponse;
import com.sybenor.bucketlist.models.server.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract of the bucket list pages of a profile, one nested type each.
 */
public interface BucketListContract {

    /**
     * Presenter of the bucket list pages: paging each list, a feed's like state, analytics.
     */
    interface IPresenter {
        /**
         * The meaning of each listType value is left to implementations.
         */
        void loadNextPage(int listType);

        /**
         * updateView is a boxed Boolean, so callers may pass null, which the implementation must
         * handle.
         */
        void updateFeedSummary(FeedSummary feedSummary, int position, Boolean updateView);

        void trackEvent(String event, Object data);
    }

interface IView extends BaseContract.BaseView {
    void showLoadingIndicator();
    void hideLoadingIndicator();
    void showProducts(ArrayList<Product> products);
    void showFilteredFeed(List<FeedSummary> products);
    void showFeedPage(List<FeedSummary> products);
    void appendFeedPage(List<FeedSummary> products);
    void applyFeedUpdate(FeedAdapterUpdateOperation feedAdapterUpdateOperation);
    void showWishlistProducts(ArrayList<Product> products);
    void showOrders(ArrayList<OrderDetailResponse> orders);
    void appendOrders(ArrayList<OrderDetailResponse> orders);
    /**
     * Like updateLikeState, this takes a boxed Boolean, so null is a possible argument.
     */
    void setLoading(Boolean isLoading);
    void showSavedFeed(List<FeedSummary> feeds);
    void showEmptyState();
    void updateLikeState(Boolean isLiked, int position);

    @Override
    void onClick(View view);
}
}
