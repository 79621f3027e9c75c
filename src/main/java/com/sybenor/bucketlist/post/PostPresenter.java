/*
 * Holds the paging state for the post screen and sends the requests that fill its view. loadFeeds
 * and the category, tag and comment listeners share loading, endReached, offset and feeds: loading
 * blocks a second request while one is pending, endReached stops paging once a short or empty page
 * arrives, and offset moves by pageSize for appends. Follow toggles and analytics events are also
 * sent from here, with analytics errors logged rather than thrown.
 */
package com.sybenor.bucketlist.post;

import android.content.Context;

import com.sybenor.bucketlist.base.Repository;
import com.sybenor.bucketlist.base.apiManager.ApiRepository;
import com.sybenor.bucketlist.models.server.Feed;
import com.sybenor.bucketlist.models.server.FeedListDetailResponse;
import com.sybenor.bucketlist.utils.Analytics;
import com.sybenor.bucketlist.utils.ExceptionLogger;
import com.sybenor.bucketlist.utils.Log;

import com.sybenor.bucketlist.newPost.singlePost.EmptyEventListener;

import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostPresenter {
    /**
     * Volatile because the RxJava callbacks below run on an io scheduler thread and write these
     * flags.
     */
    public volatile boolean loading = false;
    public volatile boolean endReached;
    /**
     * Start index of the last page requested; both loadFeeds and PostFragmentRunnable set it.
     */
    public int offset = 0;
    public int pageSize = 10;
    public Repository repository;
    public PostContract.IView view;
    /**
     * Raw list; FetchCommentsListener adds each received comment to it.
     */
    public ArrayList feeds = new ArrayList();
    /**
     * Written by PostFragmentRunnable before category and tag fetches.
     */
    public String lastSubcatId;

    public PostPresenter(Context context, PostContract.IView view) {
        this.repository = Repository.getInstance(context);
        this.view = view;
    }

    /**
     * Sends the follow request with EmptyEventListener.INSTANCE as its listener, then records the
     * click with the feed id and the new follow state.
     */
    public void toggleFollow(Feed feed, boolean follow) {
        repository.followUser(feed.getUser().getContributorId(), follow, EmptyEventListener.INSTANCE);
        Analytics.trackEvent("CLICK_FOLLOW", "SINGLE_CONTENT_PAGE", feed.getFeedId(), Boolean.toString(follow));
    }

    /**
     * Does nothing while loading or after endReached. With append, offset grows by pageSize (0
     * becomes 10); otherwise it takes the argument. categoryId is sent as userId. Other screen
     * types change offset but send no request.
     */
    public void loadFeeds(final String feedId, final String categoryId, final int screenType, int offset, final boolean append) {
        if (!loading && !endReached) {
            if (append)
                this.offset += pageSize;
            else
                this.offset = offset;
            switch (screenType) {
                case 218:
                    final HashMap<String, Object> args2 = new HashMap<>();
                    args2.put("userId", categoryId);
                    args2.put("postId", feedId);
                    args2.put("st", this.offset);
                    args2.put("lt", pageSize);
                    // Set before subscribing, so a second call made before the reply arrives is
                    // ignored.
                    loading = true;
                    ApiRepository.apiService
                            .getPostFeeds(args2)
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableSingleObserver<FeedListDetailResponse>() {
                                @Override
                                public void onSuccess(FeedListDetailResponse detailResponse) {
                                    // A null or empty list ends paging only when the error code is
                                    // 0; any other code leaves endReached false, so a later call
                                    // can retry.
                                    if (detailResponse.getData() != null && detailResponse.getData().size() > 0) {
                                        List<Feed> feeds = detailResponse.getData();
                                        view.insertFeeds(feeds);
                                        // A page of fewer than 4 items ends paging only on a
                                        // non-append load; for example, a first page of 3 ends it,
                                        // but an appended page of 3 does not.
                                        if (feeds.size() < 4 && !append) {
                                            endReached = true;
                                            view.removeBlankView();
                                        }
                                    } else if (detailResponse.getError().getErrCode() == 0) {
                                        endReached = true;
                                        view.removeBlankView();
                                    }
                                    loading = false;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Clearing the flag lets a later call try again; a failed
                                    // append moves the offset back so that page is asked again.
                                    if (append)
                                        PostPresenter.this.offset -= pageSize;
                                    loading = false;
                                }
                            });
                    break;
                case 217:
                    final HashMap<String, Object> args = new HashMap<>();
                    args.put("userId", categoryId);
                    args.put("st", this.offset);
                    args.put("lt", pageSize);
                    loading = true;
                    // Same flow as case 218 without postId and without the short-page check, so
                    // user feeds end only on an empty reply with error code 0.
                    ApiRepository.apiService
                            .getUserFeeds(args)
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableSingleObserver<FeedListDetailResponse>() {
                                @Override
                                public void onSuccess(FeedListDetailResponse detailResponse) {
                                    if (detailResponse.getData() != null && detailResponse.getData().size() > 0) {
                                        List<Feed> feeds = detailResponse.getData();
                                        view.insertFeeds(feeds);
                                    } else if (detailResponse.getError().getErrCode() == 0) {
                                        endReached = true;
                                        view.removeBlankView();
                                    }
                                    loading = false;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (append)
                                        PostPresenter.this.offset -= pageSize;
                                    loading = false;
                                }
                            });
            }

        }
    }

    public void trackEvent(String eventId, Object data) {
        try {
            // SHOW_SCREEN expects a list of at least two strings; a wrong type, a short list or a
            // null eventId throws and is caught below, and unknown ids do nothing.
            switch (eventId) {
                case "SHOW_SCREEN":
                    List<String> d = (List<String>) data;
                    Analytics.trackEvent("SHOW_SCREEN", "SINGLE_CONTENT_PAGE", d.get(0), d.get(1));
                    break;
                case "CLICK_BUY_NOW":
                    Analytics.trackEvent("CLICK_BUY_NOW", "SINGLE_CONTENT_PAGE", (String) data);
                    break;
            }
        } catch (Exception e) {
            ExceptionLogger.getLogger(getClass()).logException(e);
            Log.logMessage(e.getMessage());
        }

    }
}
