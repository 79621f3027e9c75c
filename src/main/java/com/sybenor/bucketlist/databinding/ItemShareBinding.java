/*
 * Inflates item_share and binds its LinearLayout root with the ivShare and shareText views. Every
 * inflate goes through bind, which looks up the two ids in order and throws at the first missing
 * one. Implementing ViewBinding lets this binding be passed wherever that interface is expected,
 * and getRoot is the only way to reach the private root.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;
import de.hdodenhof.circleimageview.CircleImageView;

/** View binding of item_share.xml: its root and the views looked up by id. */
public final class ItemShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivShare;

  @NonNull
  public final RegTV shareText;

  public ItemShareBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivShare, @NonNull RegTV shareText) {
    this.rootView = rootView;
    this.ivShare = ivShare;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_share, parent, false);
    // The root is attached before bind runs, so if a view is missing, bind throws after the root
    // has already been added to parent. parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivShare;
      CircleImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }
      id = R.id.shareText;
      RegTV shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }
      return new ItemShareBinding((LinearLayout) rootView, ivShare, shareText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

