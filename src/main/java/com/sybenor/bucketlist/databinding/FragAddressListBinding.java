/*
 * Binds frag_address_list, a ConstraintLayout screen with a back button, an address list, its
 * no-address text, an add button and a progress bar. inflate builds the layout and bind casts the
 * root. The constructor then resolves each field with req, throwing on the first id the layout
 * lacks.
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
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of frag_address_list (hand-kept like the others here). */
public final class FragAddressListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView iv;
    @NonNull
    public final RecyclerView rvAddress;
    @NonNull
    public final RegTV tvNoAddress;
    @NonNull
    public final MediumBoldTV btnAddAddress;
    /**
     * Named progressBar here but found through the id pb_loader.
     */
    @NonNull
    public final ProgressBar progressBar;

    private FragAddressListBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.ivBack = req(rootView, R.id.iv_back);
        this.iv = req(rootView, R.id.iv);
        this.rvAddress = req(rootView, R.id.rv_address);
        this.tvNoAddress = req(rootView, R.id.tv_no_address);
        this.btnAddAddress = req(rootView, R.id.btn_add_address);
        this.progressBar = req(rootView, R.id.pb_loader);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragAddressListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only for layout params during inflation. If attachToParent is true and parent
     * is null, addView throws NullPointerException.
     */
    @NonNull
    public static FragAddressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_address_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragAddressListBinding bind(@NonNull View rootView) {
        return new FragAddressListBinding((ConstraintLayout) rootView);
    }

    /**
     * Returns the found view typed as the caller's field. A missing id throws with its resource
     * name, for example Missing required view with ID: followed by what getResourceName gives for
     * rv_address.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
