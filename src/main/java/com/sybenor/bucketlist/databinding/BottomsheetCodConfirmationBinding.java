/*
 * Binds layout bottomsheet_cod_confirmation, holding its root and two option layouts. inflate
 * creates the view, adds it to the parent only on request, then calls bind, which requires each
 * child and records the root. The constructor alone does not set the root, so getRoot returns null
 * for a binding not made by bind.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class BottomsheetCodConfirmationBinding {

    public final LinearLayout firstOption;
    public final LinearLayout secondOption;

    public BottomsheetCodConfirmationBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout firstOption,
            @NonNull LinearLayout secondOption
    ) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }
    private ConstraintLayout boundRoot;

    @NonNull
    public ConstraintLayout getRoot() {
        return boundRoot;
    }

    @NonNull
    public static BottomsheetCodConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached, so when attachToParent is true parent must be
        // non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.bottomsheet_cod_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomsheetCodConfirmationBinding bind(@NonNull View rootView) {
        // firstOption comes from id btn_go_back and secondOption from id btnRoot. The arguments
        // are evaluated left to right, so btn_go_back is checked first.
        BottomsheetCodConfirmationBinding binding = new BottomsheetCodConfirmationBinding((ConstraintLayout) rootView, req(rootView, R.id.btn_go_back), req(rootView, R.id.btnRoot));
        binding.boundRoot = (ConstraintLayout) rootView;
        return binding;
    }

    /**
     * Returns the child with that id or throws NullPointerException naming its resource name. The
     * cast to T is checked where the result is used, so a view of the wrong type throws
     * ClassCastException in bind.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
