/*
 * Binds the item_address2 layout to its root ConstraintLayout and eight required views found by
 * id. Both inflate overloads inflate the layout detached, optionally attach it, and pass the root
 * to bind. bind casts the root and calls the private constructor, which runs req for each field.
 * Construction therefore either sets every field or throws at the first id that is missing.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of item_address2 (hand-kept like the others here). */
public final class ItemAddress2Binding implements ViewBinding {
    /**
     * This field is kept private and exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BoldTV tvFullName;
    @NonNull
    public final RegTV tvAddress;
    @NonNull
    public final RegTV tvLandmark;
    @NonNull
    public final RegTV tvCity;
    @NonNull
    public final RegTV tvMobileT;
    @NonNull
    public final BoldTV tvMobileNo;
    @NonNull
    public final MediumBoldTV btnEdit;
    @NonNull
    public final MediumBoldTV titleText;

    /**
     * Lookups go in the order written, so when several ids are missing, the message names
     * tv_full_name first if it is among them. A view of the wrong class fails with
     * ClassCastException at its assignment.
     */
    private ItemAddress2Binding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.tvFullName = req(rootView, R.id.tv_full_name);
        this.tvAddress = req(rootView, R.id.tv_address);
        this.tvLandmark = req(rootView, R.id.tv_landmark);
        this.tvCity = req(rootView, R.id.tv_city);
        this.tvMobileT = req(rootView, R.id.tv_mobile_t);
        this.tvMobileNo = req(rootView, R.id.tv_mobile_no);
        this.btnEdit = req(rootView, R.id.btn_edit);
        this.titleText = req(rootView, R.id.title_text);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddress2Binding inflate(@NonNull LayoutInflater inflater) {
        // This overload passes no parent, so the inflated root carries no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddress2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout params to the inflated root even when it is not attached. With
        // attachToParent true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.item_address2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddress2Binding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if rootView is not a ConstraintLayout.
        return new ItemAddress2Binding((ConstraintLayout) rootView);
    }

    /**
     * T is inferred from the receiving field, so the type check happens at the caller's
     * assignment, not here. A null result throws NullPointerException carrying the id's resource
     * name rather than its int value.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
