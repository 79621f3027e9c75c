/*
 * Binds the orders list layout. inflate builds the tree and passes the root to bind, which casts
 * it to ConstraintLayout and constructs the binding. The constructor fills six fields through req,
 * which throws on the first id it cannot find.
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

/** View binding of frag_orders (hand-kept like the others here). */
public final class FragOrdersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * backView is an ImageView here, so the view under back_view must be one or this assignment
     * throws ClassCastException.
     */
    @NonNull
    public final ImageView backView;
    @NonNull
    public final MediumBoldTV tvCall;
    @NonNull
    public final RecyclerView rvOrders;
    @NonNull
    public final View vFirstTimeWrapper;
    @NonNull
    public final View vWrapper;
    @NonNull
    public final ProgressBar pbLoader;

    /**
     * Private, so bind is the only way in; lookups run in field order and stop at the first
     * missing id.
     */
    private FragOrdersBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.backView = req(rootView, R.id.back_view);
        this.tvCall = req(rootView, R.id.tv_call);
        this.rvOrders = req(rootView, R.id.rv_orders);
        this.vFirstTimeWrapper = req(rootView, R.id.v_first_time_wrapper);
        this.vWrapper = req(rootView, R.id.v_wrapper);
        this.pbLoader = req(rootView, R.id.pb_loader);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragOrdersBinding bind(@NonNull View rootView) {
        return new FragOrdersBinding((ConstraintLayout) rootView);
    }

    /**
     * A missing id throws NullPointerException with the resource name, e.g.
     * "<package>:id/rv_orders". The cast to T happens at the caller's assignment, so a view of the
     * wrong class throws ClassCastException there instead.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
