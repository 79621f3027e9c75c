/*
 * Inflates item_address and returns a binding to its root ConstraintLayout and nine children: two
 * MediumBoldTV, a radio button, and six RegTV or BoldTV views. The two-argument inflate does the
 * work. It inflates without attaching, then walks eleven ids in a fixed order inside a labeled
 * block. It records each id before looking it up, so the thrown NullPointerException names the
 * first one missing. The three-argument inflate reuses it and attaches the root afterward when
 * asked.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class ItemAddressBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MediumBoldTV titleText;

  @NonNull
  public final MediumBoldTV btnEdit;

  @NonNull
  public final AppCompatRadioButton rbAddress;

  @NonNull
  public final RegTV tvAddress;

  @NonNull
  public final RegTV tvCity;

  @NonNull
  public final BoldTV tvFullName;

  @NonNull
  public final RegTV tvLandmark;

  @NonNull
  public final BoldTV tvMobileNo;

  @NonNull
  public final RegTV tvMobileT;

  /**
   * Stores each argument as given. Code that calls this directly skips the id checks done in
   * inflate.
   */
  public ItemAddressBinding(@NonNull ConstraintLayout rootView, @NonNull MediumBoldTV titleText,
      @NonNull MediumBoldTV btnEdit, @NonNull AppCompatRadioButton rbAddress,
      @NonNull RegTV tvAddress, @NonNull RegTV tvCity, @NonNull BoldTV tvFullName,
      @NonNull RegTV tvLandmark, @NonNull BoldTV tvMobileNo, @NonNull RegTV tvMobileT) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.btnEdit = btnEdit;
    this.rbAddress = rbAddress;
    this.tvAddress = tvAddress;
    this.tvCity = tvCity;
    this.tvFullName = tvFullName;
    this.tvLandmark = tvLandmark;
    this.tvMobileNo = tvMobileNo;
    this.tvMobileT = tvMobileT;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The lookups live inside inflate, so this class offers no bind(View) for an already-inflated
    // view.
    ItemAddressBinding binding = inflate(inflater, parent);
    // Attaching after binding means a missing id throws before the view is added to parent. A null
    // parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    return binding;
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent only provides layout parameters here; the view is not attached.
    View root = inflater.inflate(R.layout.item_address, parent, false);

    int id;
    // Each step sets id, looks the view up, and breaks out on null. For example, if tv_city is
    // absent, id is R.id.tv_city at the break and the message ends in id/tv_city; tv_full_name and
    // the later ids are never looked up.
    missingId: {
      id = R.id.title_text;
      MediumBoldTV titleText = ViewBindings.findChildViewById(root, R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      MediumBoldTV btnEdit = ViewBindings.findChildViewById(root, R.id.btn_edit);
      if (btnEdit == null) {
        break missingId;
      }

      // divider and view2 must exist in the layout, but they are not passed to the constructor, so
      // the binding has no field for them.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(root, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rb_address;
      AppCompatRadioButton rbAddress = ViewBindings.findChildViewById(root, R.id.rb_address);
      if (rbAddress == null) {
        break missingId;
      }

      id = R.id.tv_address;
      RegTV tvAddress = ViewBindings.findChildViewById(root, R.id.tv_address);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_city;
      RegTV tvCity = ViewBindings.findChildViewById(root, R.id.tv_city);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_full_name;
      BoldTV tvFullName = ViewBindings.findChildViewById(root, R.id.tv_full_name);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tv_landmark;
      RegTV tvLandmark = ViewBindings.findChildViewById(root, R.id.tv_landmark);
      if (tvLandmark == null) {
        break missingId;
      }

      id = R.id.tv_mobile_no;
      BoldTV tvMobileNo = ViewBindings.findChildViewById(root, R.id.tv_mobile_no);
      if (tvMobileNo == null) {
        break missingId;
      }

      id = R.id.tv_mobile_t;
      RegTV tvMobileT = ViewBindings.findChildViewById(root, R.id.tv_mobile_t);
      if (tvMobileT == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(root, R.id.view2);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemAddressBinding((ConstraintLayout) root, titleText, btnEdit, rbAddress,
          tvAddress, tvCity, tvFullName, tvLandmark, tvMobileNo, tvMobileT);
    }
    // getResourceName converts the recorded numeric id into its package:id/entry name for the
    // message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
