package app.presenter.listeners;

import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation;
import com.sybenor.bucketlist.profile.presenter.BucketListPresenter;

public final class BucketListLikeListener implements SybenorEventListener {
    // 0 updates an item of feeds, any other value an item of otherFeeds
    public final int kind;
    public final BucketListPresenter presenter;
    public final int position;

    /**
     * The position must stay a valid index into the list chosen by kind until the event arrives,
     * or get throws.
     */
    public BucketListLikeListener(BucketListPresenter presenter, int position, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public final void onEvent(int event, Object data) {
        switch (this.kind) {
            case 0:
                BucketListPresenter owner = this.presenter;
                int index = this.position;
                // Only event 132 (a like saved) changes anything, and its data is used as the item's like id;
                // every other event is ignored.
                if (event == 132) {
                    String likeId = (String) data;
                    owner.getFeeds().get(index).setLikeId(likeId);
                    // The item is read again after setLikeId so the update carries the new like
                    // id.
                    owner.getView().applyFeedUpdate(new FeedAdapterUpdateOperation(owner.getFeeds().get(index), index, false));
                }

                return;
            default:
                owner = this.presenter;
                index = this.position;
                if (event == 132) {
                    String likeId = (String) data;
                    owner.getSecondFeeds().get(index).setLikeId(likeId);
                    owner.getView().applyFeedUpdate(new FeedAdapterUpdateOperation(owner.getSecondFeeds().get(index), index, false));
                }

        }
    }
}
