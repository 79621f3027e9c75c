/*
 * Routes a click on a feed item to the stored listener, picking the event and payload by the
 * action code fixed at construction.
 */
package app.event;

import android.view.View;

import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.Feed;

public final class FeedClickListener implements View.OnClickListener {

  public final SybenorEventListener listener;
  public final Feed feed;
  public final int action;

  public FeedClickListener(SybenorEventListener listener, Feed feed, int action) {
    this.action = action;
    this.listener = listener;
    this.feed = feed;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {
      case 0:
        // Action 0 sends event 210 with the feed's buy-now URL.
        listener.onEvent(210, feed.getBuyNowUrl());
        return;
      case 1:
        listener.onEvent(148, feed.getUser().getContributorId());
        return;
      // Every action except 0, including 1, sends event 148 with the feed user's contributor id.
      default:
        listener.onEvent(148, feed.getUser().getContributorId());
    }
  }
}
