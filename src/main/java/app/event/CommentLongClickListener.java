/*
 * Forwards a long press on a view to the stored listener as event 355, carrying the comment's
 * user.
 */
package app.event;

import android.view.View;

import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.ServerCommentModel;

public final class CommentLongClickListener implements View.OnLongClickListener {

  public final SybenorEventListener listener;
  public final ServerCommentModel comment;

  public CommentLongClickListener(SybenorEventListener listener, ServerCommentModel comment) {
    this.listener = listener;
    this.comment = comment;
  }

  @Override
  public final boolean onLongClick(View v) {
    listener.onEvent(355, comment.getUser());
    // Returning true consumes the long press, so the view does not also fire a click for it.
    return true;
  }
}
