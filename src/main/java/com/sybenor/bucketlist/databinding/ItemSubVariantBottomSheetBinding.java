/*
 * Inflates the sub-variant bottom-sheet item layout and keeps final references to its root, image,
 * text and frame views. inflate creates the view without attaching it and adds it to the parent
 * only when attachToParent is true. It then looks up the three children in a fixed order,
 * returning a new binding if all are found and otherwise throwing with the resource name of the
 * first missing one.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;
import com.sybenor.bucketlist.utils.SybenorFrame;

public final class ItemSubVariantBottomSheetBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivVariant;

  @NonNull
  public final RegTV tvVariant;

  @NonNull
  public final SybenorFrame sybenorFrame;

  public ItemSubVariantBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivVariant, @NonNull RegTV tvVariant,
      @NonNull SybenorFrame sybenorFrame) {
    this.rootView = rootView;
    this.ivVariant = ivVariant;
    this.tvVariant = tvVariant;
    this.sybenorFrame = sybenorFrame;
  }

  @NonNull
  public static ItemSubVariantBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.item_sub_variant_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }

    // Each lookup records its id so the error below names the first missing view.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below. Reaching the end
    // of the block means all three views were found, so the method returns from inside it.
    missingId: {
      id = R.id.iv_variant;
      ImageView ivVariant = rootView.findViewById(id);
      if (ivVariant == null) {
        break missingId;
      }

      id = R.id.tvVariant;
      RegTV tvVariant = rootView.findViewById(id);
      if (tvVariant == null) {
        break missingId;
      }

      id = R.id.sybenorFrame;
      SybenorFrame sybenorFrame = rootView.findViewById(id);
      if (sybenorFrame == null) {
        break missingId;
      }

      return new ItemSubVariantBottomSheetBinding((LinearLayout) rootView, ivVariant,
          tvVariant, sybenorFrame);
    }
    // For example, if iv_variant is found but tvVariant is not, id still equals R.id.tvVariant
    // here, and the thrown message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
