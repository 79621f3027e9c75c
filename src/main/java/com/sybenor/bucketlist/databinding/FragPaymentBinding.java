/*
 * Binds layout frag_payment, exposing a progress bar, a wrapper view and a button. inflate creates
 * the view, adds it to the parent only on request and hands it to bind. bind requires all three
 * children and then records the root for getRoot, which returns null for a binding built with the
 * constructor alone.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragPaymentBinding {

    public final ProgressBar pbPayment;

    public final View vWrapper;

    public final Button web;

    /**
     * Parameter names differ from the fields: vTop becomes vWrapper and btnPayNow becomes web.
     * The root is kept only by bind.
     */
    public FragPaymentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ProgressBar pbPayment,
            @NonNull View vTop,
            @NonNull Button btnPayNow
    ) {
        this.pbPayment = pbPayment;
        this.vWrapper = vTop;
        this.web = btnPayNow;
    }
    private ConstraintLayout boundRoot;

    @NonNull
    public ConstraintLayout getRoot() {
        return boundRoot;
    }

    @NonNull
    public static FragPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.frag_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragPaymentBinding bind(@NonNull View rootView) {
        // The button is found by id web and the wrapper by id v_wrapper. A child whose type
        // differs from its parameter fails the cast with ClassCastException.
        FragPaymentBinding binding = new FragPaymentBinding((ConstraintLayout) rootView, req(rootView, R.id.pbPayment), req(rootView, R.id.v_wrapper), req(rootView, R.id.web));
        binding.boundRoot = (ConstraintLayout) rootView;
        return binding;
    }

    /**
     * Lookups happen left to right, so the first absent id among pbPayment, v_wrapper and web is
     * the one named in the NullPointerException.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
