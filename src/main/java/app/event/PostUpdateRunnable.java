/*
 * Runs one deferred update on a post row: 0 animates the buy-now background, and any other code
 * shows the collapsed description with tappable links.
 */
package app.event;

import android.graphics.drawable.TransitionDrawable;
import android.text.method.LinkMovementMethod;

import com.sybenor.bucketlist.post.view.PostViewHolder;

public final class PostUpdateRunnable implements Runnable {

  public final PostViewHolder holder;
  public final int action;

  public PostUpdateRunnable(PostViewHolder holder, int action) {
    this.action = action;
    this.holder = holder;
  }

  @Override
  public final void run() {
    switch (action) {
      // Fades the background's first layer into its second over 500 ms.
      case 0:
        ((TransitionDrawable) holder.buyNowView.getBackground()).startTransition(500);
        return;
      default:
        holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.descriptionText.setText(holder.collapsedText);
    }
  }
}
