/*
 * Forwards each value delivered to this androidx Observer to one of eight static FeedsFragment
 * handlers, chosen by the type number given at construction. One class serves every stream the
 * fragment watches, so the type number must match the stream's value type. Each handler call casts
 * the value, and a mismatch throws ClassCastException only when a value arrives, not when the
 * observer is built.
 */
package app.callbacks5;

import androidx.lifecycle.Observer;

import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation;
import com.sybenor.bucketlist.models.server.Banner;
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsFragment;

import java.util.ArrayList;
import java.util.List;

public final class FeedsObserver implements Observer {

    public final FeedsFragment fragment;
    public final int typeNumber;

    public FeedsObserver(FeedsFragment fragment, int typeNumber) {
        this.fragment = fragment;
        this.typeNumber = typeNumber;
    }

    @Override
    public final void onChanged(Object object) {

        // Types 0 to 6 each map to their own handler; 4, 5 and 6 all take a Boolean.
        switch (typeNumber){

            case 0:
                FeedsFragment.onPostSelected(fragment, (List) object);
                break;
            case 1:
                FeedsFragment.onFeedsLoaded(fragment, (ArrayList) object);
                break;
            case 2:
                FeedsFragment.onFeedLoadFailed(fragment, (String) object);
                break;
            case 3:
                FeedsFragment.onFeedUpdated(fragment, (FeedAdapterUpdateOperation) object);
                break;
            case 4:
                FeedsFragment.onClearFeedsRequested(fragment, (Boolean) object);
                break;
            case 5:
                FeedsFragment.onNoInternetRequested(fragment, (Boolean) object);
                break;
            case 6:
                FeedsFragment.onBannerVisibilityChanged(fragment, (Boolean) object);
                break;
            // Any number outside 0 to 6, including 7, casts the value to Banner here.
            default:
                FeedsFragment.onBannerReceived(fragment, (Banner) object);
                break;

        }

    }
}
