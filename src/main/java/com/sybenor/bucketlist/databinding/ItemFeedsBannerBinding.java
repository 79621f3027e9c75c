/*
 * Binds item_feeds_banner, a LinearLayout root around a single banner ImageView. There are two
 * ways to build it. The two-argument inflate does its own lookup of banner_image and never
 * attaches. The three-argument inflate and its one-argument shortcut go through bind, which
 * reports a missing id from a labeled block. getRoot and getRootView both return rootLayout.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;

public final class ItemFeedsBannerBinding {
    public final ImageView bannerImage;

    public final LinearLayout rootLayout;

    public ItemFeedsBannerBinding(LinearLayout rootLayout, ImageView bannerImage) {
        this.rootLayout = rootLayout;
        this.bannerImage = bannerImage;
    }

    public static ItemFeedsBannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // This overload does not call bind, so any change to the required views must be made both
        // here and in bind.
        View view = inflater.inflate(R.layout.item_feeds_banner, parent, false);
        // A missing banner_image throws here with the id's resource name, matching the message
        // bind produces.
        ImageView bannerImage = (ImageView) ViewBindings.findChildViewById(view, R.id.banner_image);
        if (bannerImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view
                    .getResources().getResourceName(R.id.banner_image));
        } else {
            return new ItemFeedsBannerBinding((LinearLayout) view,
                    bannerImage);
        }
    }

  /** The root view, as view binding names it. */
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static ItemFeedsBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params unless attachToParent is true.
    View root = inflater.inflate(R.layout.item_feeds_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFeedsBannerBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no parent to be resolved against at
    // inflate time.
    return inflate(inflater, null, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static ItemFeedsBannerBinding bind(View rootView) {
    int id;
    // Breaking out leaves id set to banner_image, which the message then names.
    missingId: {
      id = R.id.banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }
      // The root cast throws ClassCastException unless item_feeds_banner's root is a LinearLayout.
      return new ItemFeedsBannerBinding((LinearLayout) rootView, bannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** rootLayout, under the name its callers read. */
  public LinearLayout getRootView() {
    return rootLayout;
  }
}
