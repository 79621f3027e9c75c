/*
 * Inflates the item_video_content layout and holds its CardView root and four children by id: a
 * ConstraintLayout, a plain ImageView, a CircleImageView and a title text view. The only entry
 * point is inflate with a parent. It always returns a detached tree that the caller adds to a
 * container itself. The class has no bind or getRoot, so callers read the public rootView field.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemVideoContentBinding {
  public final CardView rootView;

  public final ConstraintLayout clRoot;

  public final ImageView check;

  public final CircleImageView gender;

  public final MediumBoldTV titleText;

  public ItemVideoContentBinding(CardView rootView,
      ConstraintLayout clRoot, ImageView check,
      CircleImageView gender, MediumBoldTV titleText) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.check = check;
    this.gender = gender;
    this.titleText = titleText;
  }

  public static ItemVideoContentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The parent only lends layout params; with false it is never attached and the inflated root
    // itself comes back.
    View rootView = inflater.inflate(R.layout.item_video_content, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      CircleImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.title_text;
      MediumBoldTV titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CardView, or it throws ClassCastException.
      return new ItemVideoContentBinding((CardView) rootView, clRoot, check, gender, titleText);
    }
    // Reached only by a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
