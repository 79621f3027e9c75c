/*
 * Runnable that calls one of eight static FeedsFragment actions, chosen by the type number given
 * at construction, so a single class can be posted for several deferred feed steps such as
 * loading, empty-list and banner updates. The type is fixed for the object's life, and run can be
 * called any number of times with the same effect each time.
 */
package app.callbacks5;

import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsFragment;
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsFragment$onViewCreated$4$1;

public final class FeedsRunnable implements Runnable {

    public final FeedsFragment fragment;
    public final int typeNumber;

    public FeedsRunnable(FeedsFragment fragment, int typeNumber) {
        this.fragment = fragment;
        this.typeNumber = typeNumber;
    }

    @Override
    public final void run() {

        switch (typeNumber){

            case 0:
                FeedsFragment.onLoadingStarted(fragment);
                break;
            case 1:
                FeedsFragment.onFeedListEmpty(fragment);
                break;
            case 2:
                FeedsFragment.onNoMoreFeeds(fragment);
                break;
            case 3:
                FeedsFragment.onBannerLoaded(fragment);
                break;
            case 4:
                FeedsFragment.onTabResumed(fragment);
                break;
            case 5:
                FeedsFragment.onLoadingCleared(fragment);
                break;
            case 6:
                FeedsFragment.onProfileViewTypeHidden(fragment);
                break;
            // Any number outside 0 to 6 runs showScrollLoader on FeedsFragment$onViewCreated$4$1,
            // passing the fragment.
            default:
                FeedsFragment$onViewCreated$4$1.showScrollLoader(fragment);
                break;

        }

    }
}
