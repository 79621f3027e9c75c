/*
 * Handles clicks inside a post row by dispatching on the action code given at construction to the
 * held PostViewHolder. Codes 1 to 4 select the date tabs dateOption1 to dateOption4 in turn, 6 and
 * 7 open comments, 5 does nothing, and any other code sends event 9 and hides the holder's
 * closable view.
 */
package app.event;

import android.view.View;

import com.sybenor.bucketlist.post.view.PostViewHolder;

import java.util.Calendar;

public final class PostClickListener implements View.OnClickListener {

  public final PostViewHolder holder;
  public final int action;

  public PostClickListener(PostViewHolder holder, int action) {
    this.action = action;
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {
      case 1:
        onDateSelectedone();
        return;
      case 2:
        onDateSelectednow();
        return;
      case 3:
        onDateSelectedtwo();
        return;
      case 4:
        onDateSelectedfive();
        return;
      case 5:
        // no action
        return;
      case 6:
        holder.openComments(false);
        return;
      case 7:
        holder.openComments(false);
        return;
      default:
        // Covers action 0 and every code outside 1 to 7.
        holder.eventListener.onEvent(9, null);
        holder.closableView.setVisibility(View.GONE);
    }
  }

  private void onDateSelectedone() {
    Calendar calendarWhen = Calendar.getInstance();
    calendarWhen.add(Calendar.MONTH, 6);
    // The new tab and the previously selected one go to selectTab, and only then is lastTextView
    // overwritten; swapping the two lines would pass the new tab as both arguments, so the old tab
    // would not be deselected.
    holder.selectTab(holder.dateOption1, holder.lastTextView);
    holder.lastTextView = holder.dateOption1;
  }

  private void onDateSelectedfive() {
    Calendar calendarWhen = Calendar.getInstance();
    calendarWhen.add(Calendar.YEAR, 5);
    holder.selectTab(holder.dateOption4, holder.lastTextView);
    holder.lastTextView = holder.dateOption4;
  }

  private void onDateSelectedtwo() {
    Calendar calendarWhen = Calendar.getInstance();
    calendarWhen.add(Calendar.YEAR, 2);
    holder.selectTab(holder.dateOption3, holder.lastTextView);
    holder.lastTextView = holder.dateOption3;
  }

  private void onDateSelectednow() {
    Calendar calendarWhen = Calendar.getInstance();
    calendarWhen.add(Calendar.YEAR, 1);
    holder.selectTab(holder.dateOption2, holder.lastTextView);
    holder.lastTextView = holder.dateOption2;
  }

}
