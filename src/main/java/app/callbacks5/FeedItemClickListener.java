/*
 * Click listener for a feed row. It forwards a click to one of two static FeedsAdapter handlers,
 * passing the adapter, position and view holder fixed at construction. The constructor used picks
 * the handler: (adapter, position, holder) routes to onFeedItemClick, and (holder, adapter,
 * position) routes to onFeedHolderClick.
 */
package app.callbacks5;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter;

public final class FeedItemClickListener implements View.OnClickListener {
    // Chosen by the constructor used: 0 or 1
    public final int typeNumber;
    public final int position;
    public final FeedsAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public FeedItemClickListener(RecyclerView.ViewHolder holder, FeedsAdapter adapter, int position) {
        this.typeNumber = 1;
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    public FeedItemClickListener(FeedsAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.typeNumber = 0;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (typeNumber) {
            case 0:
                FeedsAdapter.onFeedItemClick(adapter, position, holder, view);
                break;
            // Any value other than 0 lands here, so type 1 from the holder-first constructor
            // reaches onFeedHolderClick.
            default:
                FeedsAdapter.onFeedHolderClick(holder, adapter, position, view);
                break;
        }
    }
}
