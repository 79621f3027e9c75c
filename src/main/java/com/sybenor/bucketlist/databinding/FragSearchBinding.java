/*
 * Inflates frag_search and wraps only its root ConstraintLayout, after confirming that three
 * children exist.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;

public final class FragSearchBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragSearchBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static FragSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent only supplies layout parameters; the inflated view is never attached here.
    View root = inflater.inflate(R.layout.frag_search, parent, false);

    int id;
    // A labeled block in which each failed lookup leaves its id in id and breaks out to the throw
    // below, while passing all three returns the binding. For example, if rvTopSearch is absent,
    // id ends as R.id.rvTopSearch and vDivider1 is never looked up.
    missingId: {
      id = R.id.recyclerView;
      // The views found here are only checked for presence; none of them is stored in the binding.
      RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rvTopSearch;
      RecyclerView rvTopSearch = ViewBindings.findChildViewById(root, R.id.rvTopSearch);
      if (rvTopSearch == null) {
        break missingId;
      }

      id = R.id.vDivider1;
      View vDivider1 = ViewBindings.findChildViewById(root, R.id.vDivider1);
      if (vDivider1 == null) {
        break missingId;
      }

      return new FragSearchBinding((ConstraintLayout) root);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
