/*
 * Binds the order-tracking layout. The private constructor resolves every field by id under the
 * root ConstraintLayout, and one of those views, the included order-confirmation block, is wrapped
 * in its own binding. Both inflate overloads pass through bind and then the constructor, so any
 * instance has every field set. A missing or wrongly typed view stops construction with an
 * exception instead. No state is kept besides these final references.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of frag_track (hand-kept like the others here). */
public final class FragTrackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The field name and the id differ: this view is found by R.id.back.
     */
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final BoldTV tvOrderNum;
    /**
     * This holds a second binding built from the included layout's root, not a plain view, so its
     * own views are reached through this object.
     */
    @NonNull
    public final LayoutOrderConfirmationBinding layoutOrderConfirmation;
    @NonNull
    public final BoldTV tvOrderId;
    @NonNull
    public final RegTV tvOrderDate;
    @NonNull
    public final BoldTV tvPaymentStatus;
    @NonNull
    public final RegTV tvDeliveryText;
    @NonNull
    public final BoldTV tvDeliveryDate;
    @NonNull
    public final ImageView ivStatus;
    /**
     * The field is typed ImageView despite its name, so the element with id view must be an
     * ImageView, or the constructor throws ClassCastException.
     */
    @NonNull
    public final ImageView view;
    @NonNull
    public final View view13;
    @NonNull
    public final View viewFirst14;
    @NonNull
    public final ImageView ivDeliveryStatus;
    @NonNull
    public final View dotView2;
    @NonNull
    public final View dotView3;
    @NonNull
    public final View dotView4;
    @NonNull
    public final View dotView5;
    @NonNull
    public final RegTV tvStatus;
    @NonNull
    public final RegTV tvStatus2;
    @NonNull
    public final RegTV tvStatus3;
    @NonNull
    public final RegTV tvStatus4;
    @NonNull
    public final RegTV tvStatusDate;
    @NonNull
    public final MediumBoldTV tvCancel;
    @NonNull
    public final MediumBoldTV tvSendTo;
    @NonNull
    public final RegTV tvAddress;
    @NonNull
    public final RegTV tvCity;
    @NonNull
    public final BoldTV tvMobileNo;
    @NonNull
    public final RelativeLayout rlViewOrderDetails;
    @NonNull
    public final RecyclerView rvProducts;
    @NonNull
    public final ConstraintLayout clFaq;
    @NonNull
    public final RegTV tvFaqDesc;
    @NonNull
    public final RelativeLayout rlNeedHelp;
    @NonNull
    public final RegTV tvNeedHelp;
    @NonNull
    public final View vFirstTimeWrapper;
    @NonNull
    public final ProgressBar pbLoader;

    /**
     * Lookups run top to bottom in the order written. A missing id fails in req, and a view whose
     * class does not match its field fails on assignment, so either way no binding is returned.
     */
    private FragTrackBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.btnBack = req(rootView, R.id.back);
        this.tvOrderNum = req(rootView, R.id.tv_order_num);
        // req finds the include's root first, so an include that is absent fails here with this
        // layout's id in the message. Only a found root is handed on to
        // LayoutOrderConfirmationBinding.bind.
        this.layoutOrderConfirmation = LayoutOrderConfirmationBinding.bind(req(rootView, R.id.layout_order_confirmation));
        this.tvOrderId = req(rootView, R.id.tv_order_id);
        this.tvOrderDate = req(rootView, R.id.tv_order_date);
        this.tvPaymentStatus = req(rootView, R.id.tv_payment_status);
        this.tvDeliveryText = req(rootView, R.id.tv_delivery_text);
        this.tvDeliveryDate = req(rootView, R.id.tv_delivery_date);
        this.ivStatus = req(rootView, R.id.iv_status);
        this.view = req(rootView, R.id.view);
        this.view13 = req(rootView, R.id.view13);
        this.viewFirst14 = req(rootView, R.id.view_first14);
        this.ivDeliveryStatus = req(rootView, R.id.iv_delivery_status);
        this.dotView2 = req(rootView, R.id.dot_view2);
        this.dotView3 = req(rootView, R.id.dot_view3);
        this.dotView4 = req(rootView, R.id.dot_view4);
        this.dotView5 = req(rootView, R.id.dot_view5);
        this.tvStatus = req(rootView, R.id.tv_status);
        this.tvStatus2 = req(rootView, R.id.tv_status2);
        this.tvStatus3 = req(rootView, R.id.tv_status3);
        this.tvStatus4 = req(rootView, R.id.tv_status4);
        this.tvStatusDate = req(rootView, R.id.tv_status_date);
        this.tvCancel = req(rootView, R.id.tv_cancel);
        this.tvSendTo = req(rootView, R.id.tv_send_to);
        this.tvAddress = req(rootView, R.id.tv_address);
        this.tvCity = req(rootView, R.id.tv_city);
        this.tvMobileNo = req(rootView, R.id.tv_mobile_no);
        this.rlViewOrderDetails = req(rootView, R.id.rl_view_order_details);
        this.rvProducts = req(rootView, R.id.rv_products);
        this.clFaq = req(rootView, R.id.cl_faq);
        this.tvFaqDesc = req(rootView, R.id.tv_faq_desc);
        this.rlNeedHelp = req(rootView, R.id.rl_need_help);
        this.tvNeedHelp = req(rootView, R.id.tv_need_help);
        this.vFirstTimeWrapper = req(rootView, R.id.v_first_time_wrapper);
        this.pbLoader = req(rootView, R.id.pb_loader);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragTrackBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root gets no layout params matched to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // This inflates detached and attaches manually only when asked. attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.frag_track, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragTrackBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        return new FragTrackBinding((ConstraintLayout) rootView);
    }

    /**
     * T comes from the target field, so a view of the wrong type passes this check and is rejected
     * by the cast at the assignment in the constructor. The message gives the id's resource name
     * rather than its int value.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
