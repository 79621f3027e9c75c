/*
 * Binds frag_discover, a ConstraintLayout screen with back, search and bookmark icons, four
 * RecyclerViews, three shimmer views and two container layouts. The inflate overloads all lead to
 * the three-argument one, which inflates without attaching and calls bind. bind resolves each id
 * in turn and either builds the binding or throws, naming the first id it could not find.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;

/** View binding of frag_discover.xml: its root and the views looked up by id. */
public final class FragDiscoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivBookmark;

  @NonNull
  public final LinearLayout videoTypesContainer;

  @NonNull
  public final View shimmerVideoTypes;

  @NonNull
  public final RecyclerView rvVideoType1;

  @NonNull
  public final LinearLayout influencersContainer;

  @NonNull
  public final View shimmerInfluencers;

  @NonNull
  public final RecyclerView rvVideoType2;

  @NonNull
  public final RecyclerView rvVideoType3;

  @NonNull
  public final View shimmerFeeds;

  @NonNull
  public final RecyclerView rvVideoType4;

  /**
   * The constructor is public, so callers can build a binding from views they found themselves;
   * bind passes them in field order.
   */
  public FragDiscoverBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivSearch, @NonNull ImageView ivBookmark, @NonNull LinearLayout videoTypesContainer, @NonNull View shimmerVideoTypes, @NonNull RecyclerView rvVideoType1, @NonNull LinearLayout influencersContainer, @NonNull View shimmerInfluencers, @NonNull RecyclerView rvVideoType2, @NonNull RecyclerView rvVideoType3, @NonNull View shimmerFeeds, @NonNull RecyclerView rvVideoType4) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.ivBookmark = ivBookmark;
    this.videoTypesContainer = videoTypesContainer;
    this.shimmerVideoTypes = shimmerVideoTypes;
    this.rvVideoType1 = rvVideoType1;
    this.influencersContainer = influencersContainer;
    this.shimmerInfluencers = shimmerInfluencers;
    this.rvVideoType2 = rvVideoType2;
    this.rvVideoType3 = rvVideoType3;
    this.shimmerFeeds = shimmerFeeds;
    this.rvVideoType4 = rvVideoType4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the view unattached and with no parent to supply layout params.
   */
  @NonNull
  public static FragDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same as the three-argument form with attachToParent false: parent only supplies layout params
   * and nothing is added to it.
   */
  @NonNull
  public static FragDiscoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /**
   * The inflate call itself never attaches. The root is added by addView only when attachToParent
   * is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragDiscoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDiscoverBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the rest, including the
    // constructor call. Success exits through the return at the end of the block, so the code
    // after it runs only after a break.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }
      id = R.id.ivBookmark;
      ImageView ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }
      id = R.id.videoTypesContainer;
      LinearLayout videoTypesContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoTypesContainer == null) {
        break missingId;
      }
      id = R.id.shimmerVideoTypes;
      View shimmerVideoTypes = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideoTypes == null) {
        break missingId;
      }
      id = R.id.rvVideoType1;
      RecyclerView rvVideoType1 = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoType1 == null) {
        break missingId;
      }
      id = R.id.influencersContainer;
      LinearLayout influencersContainer = ViewBindings.findChildViewById(rootView, id);
      if (influencersContainer == null) {
        break missingId;
      }
      id = R.id.shimmerInfluencers;
      View shimmerInfluencers = ViewBindings.findChildViewById(rootView, id);
      if (shimmerInfluencers == null) {
        break missingId;
      }
      id = R.id.rvVideoType2;
      RecyclerView rvVideoType2 = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoType2 == null) {
        break missingId;
      }
      id = R.id.rvVideoType3;
      RecyclerView rvVideoType3 = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoType3 == null) {
        break missingId;
      }
      id = R.id.shimmerFeeds;
      View shimmerFeeds = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFeeds == null) {
        break missingId;
      }
      id = R.id.rvVideoType4;
      RecyclerView rvVideoType4 = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoType4 == null) {
        break missingId;
      }
      // The root is cast only here, after all twelve lookups succeed. A root of another type
      // therefore throws ClassCastException at this point rather than the missing-view exception.
      return new FragDiscoverBinding((ConstraintLayout) rootView, ivBack, ivSearch, ivBookmark, videoTypesContainer, shimmerVideoTypes, rvVideoType1, influencersContainer, shimmerInfluencers, rvVideoType2, rvVideoType3, shimmerFeeds, rvVideoType4);
    }
    // For example, if ivBack, ivSearch and ivBookmark are found but videoTypesContainer is not, id
    // is R.id.videoTypesContainer. The message is then Missing required view with ID: plus the
    // resource name getResourceName returns for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

