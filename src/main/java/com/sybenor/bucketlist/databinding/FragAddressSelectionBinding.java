/*
 * Binds frag_address_selection: a back arrow, a title, an add-address block, the address list, a
 * confirm button and three loading views. The lookups run once in the private constructor through
 * req, so a binding exists only when every id is found.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of frag_address_selection (hand-kept like the others here). */
public final class FragAddressSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;
    @NonNull
    public final MediumBoldTV tvTitle;
    @NonNull
    public final ConstraintLayout clAddAddress;
    @NonNull
    public final RecyclerView rvAddress;
    @NonNull
    public final MediumBoldTV confirmButton;
    /**
     * loadingOverlay, loadingIndicator and loadingMessage come from the ids v_wrapper, pb_loader
     * and v_first_time_wrapper, so these field names differ from the layout ids.
     */
    @NonNull
    public final View loadingOverlay;
    @NonNull
    public final ProgressBar loadingIndicator;
    @NonNull
    public final View loadingMessage;

    /**
     * The lookups follow the field order, so when two ids are missing, only the first one in this
     * order is reported.
     */
    private FragAddressSelectionBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.back = req(rootView, R.id.back);
        this.tvTitle = req(rootView, R.id.tv_title);
        this.clAddAddress = req(rootView, R.id.cl_add_address);
        this.rvAddress = req(rootView, R.id.rv_address);
        this.confirmButton = req(rootView, R.id.confirm_button);
        this.loadingOverlay = req(rootView, R.id.v_wrapper);
        this.loadingIndicator = req(rootView, R.id.pb_loader);
        this.loadingMessage = req(rootView, R.id.v_first_time_wrapper);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragAddressSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then attaches by hand only when attachToParent is true; that
     * case needs a non-null parent.
     */
    @NonNull
    public static FragAddressSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_address_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragAddressSelectionBinding bind(@NonNull View rootView) {
        return new FragAddressSelectionBinding((ConstraintLayout) rootView);
    }

    /**
     * ViewBindings.findChildViewById searches below the root and skips the root itself, so an id
     * set on the root is not found here.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
