/*
 * Binds frag_base_post, a FrameLayout screen holding a posts ViewPager2, overlay and focus views,
 * a Lottie double-tap animation, and title and description text. bind looks up each child in turn
 * inside a labelled block and builds the binding only when all are found. Otherwise it leaves the
 * block and throws, naming the id that failed. inflate creates the layout without attaching it and
 * then calls bind.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.airbnb.lottie.LottieAnimationView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.RegTV;
import com.sybenor.bucketlist.utils.SingleContentPageFocusView;

/** View binding of frag_base_post.xml: its root and the views looked up by id. */
public final class FragBasePostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the root itself, cast in bind, so contentView and getRoot return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ViewPager2 vpPosts;

  /** The pager under the name MainActivity reads (the same view as vpPosts). */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View focusOverlay;

  @NonNull
  public final SingleContentPageFocusView focusView;

  @NonNull
  public final LottieAnimationView laDoubleTap;

  @NonNull
  public final LinearLayout doubleTapLayout;

  @NonNull
  public final BoldTV titleText;

  @NonNull
  public final RegTV tvDecs;

  /**
   * Assigns vpPosts to both vpPosts and pager, so a change made through one field, such as setting
   * an adapter, shows through the other. contentView is a separate parameter, but bind passes the
   * root for it.
   */
  public FragBasePostBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentView, @NonNull ViewPager2 vpPosts, @NonNull FrameLayout overlayLayout, @NonNull View overlayView, @NonNull View focusOverlay, @NonNull SingleContentPageFocusView focusView, @NonNull LottieAnimationView laDoubleTap, @NonNull LinearLayout doubleTapLayout, @NonNull BoldTV titleText, @NonNull RegTV tvDecs) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.vpPosts = vpPosts;
    this.pager = vpPosts;
    this.overlayLayout = overlayLayout;
    this.overlayView = overlayView;
    this.focusOverlay = focusOverlay;
    this.focusView = focusView;
    this.laDoubleTap = laDoubleTap;
    this.doubleTapLayout = doubleTapLayout;
    this.titleText = titleText;
    this.tvDecs = tvDecs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragBasePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to inflate means parent only supplies layout params. The root is added to parent
   * by hand when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FragBasePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_base_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragBasePostBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException rather than the missing-view exception.
      FrameLayout contentView = (FrameLayout) rootView;
      id = R.id.vpPosts;
      ViewPager2 vpPosts = ViewBindings.findChildViewById(rootView, id);
      if (vpPosts == null) {
        break missingId;
      }
      id = R.id.overlayLayout;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }
      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      id = R.id.focusOverlay;
      View focusOverlay = ViewBindings.findChildViewById(rootView, id);
      if (focusOverlay == null) {
        break missingId;
      }
      id = R.id.focusView;
      SingleContentPageFocusView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }
      id = R.id.laDoubleTap;
      LottieAnimationView laDoubleTap = ViewBindings.findChildViewById(rootView, id);
      if (laDoubleTap == null) {
        break missingId;
      }
      id = R.id.doubleTapLayout;
      LinearLayout doubleTapLayout = ViewBindings.findChildViewById(rootView, id);
      if (doubleTapLayout == null) {
        break missingId;
      }
      id = R.id.titleText;
      BoldTV titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.tvDecs;
      RegTV tvDecs = ViewBindings.findChildViewById(rootView, id);
      if (tvDecs == null) {
        break missingId;
      }
      return new FragBasePostBinding((FrameLayout) rootView, contentView, vpPosts, overlayLayout, overlayView, focusOverlay, focusView, laDoubleTap, doubleTapLayout, titleText, tvDecs);
    }
    // Reached only through a break. For example, if vpPosts and overlayLayout are found but
    // overlayView is not, id is R.id.overlayView and the message ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

