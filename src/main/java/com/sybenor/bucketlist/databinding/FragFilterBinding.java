/*
 * Binds the frag_filter layout. inflate creates the view and passes it to bind, which casts it to
 * ConstraintLayout. The constructor then fills five child-view fields through
 * RequiredViews.require, one id each.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of the frag_filter layout. */
public final class FragFilterBinding {
    /**
     * Public, and also returned by getRoot; this class does not implement the ViewBinding
     * interface.
     */
    public final ConstraintLayout rootView;
    public final MediumBoldTV btnShowResult;
    public final ProgressBar progressBar;
    public final RecyclerView rvFilters;
    public final View backView;
    public final MediumBoldTV tvClearAll;

    /**
     * Private, so bind is the only caller, and every field is read from the root that bind was
     * given.
     */
    private FragFilterBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        btnShowResult = RequiredViews.require(rootView, R.id.btn_show_result);
        progressBar = RequiredViews.require(rootView, R.id.progress_bar);
        rvFilters = RequiredViews.require(rootView, R.id.rv_filters);
        backView = RequiredViews.require(rootView, R.id.back_view);
        tvClearAll = RequiredViews.require(rootView, R.id.tv_clear_all);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, since addView is called on it after
        // inflating with attach false.
        View root = inflater.inflate(R.layout.frag_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragFilterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static FragFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragFilterBinding bind(View view) {
        // A root of any other class throws ClassCastException before a single child lookup runs.
        return new FragFilterBinding((ConstraintLayout) view);
    }
}
