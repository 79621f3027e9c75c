/*
 * Binds the frag_address layout, whose root is a ConstraintLayout, to typed fields for the
 * address, the cart products, the price lines, the action button and a loading overlay. inflate
 * creates the layout and passes it to bind, and bind casts the root. The constructor then fills
 * every field through req, which fails at once on a missing id.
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
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of frag_address (hand-kept like the others here). */
public final class FragAddressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ibBackButton;
    @NonNull
    public final MediumBoldTV tvTitle;
    @NonNull
    public final BoldTV tvFullName;
    @NonNull
    public final RegTV tvAddress;
    @NonNull
    public final RegTV tvContactNumber;
    @NonNull
    public final MediumBoldTV btnChangeAddress;
    @NonNull
    public final RecyclerView rvCartProducts;
    @NonNull
    public final BoldTV tvPriceDetailsTitle;
    @NonNull
    public final RegTV tvTotalProductPrice;
    @NonNull
    public final RegTV tvDeliveryPrice;
    @NonNull
    public final BoldTV tvAmountToPay;
    @NonNull
    public final MediumBoldTV btnAction;
    /**
     * loaderBackground and loaderView take the views whose ids are v_wrapper and
     * v_first_time_wrapper, so these field names do not match the layout ids.
     */
    @NonNull
    public final View loaderBackground;
    @NonNull
    public final View loaderView;
    @NonNull
    public final ProgressBar pbLoader;

    /**
     * Looks the views up in field order; the first missing id stops construction with an
     * exception, and no binding is returned.
     */
    private FragAddressBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.ibBackButton = req(rootView, R.id.ib_back_button);
        this.tvTitle = req(rootView, R.id.tv_title);
        this.tvFullName = req(rootView, R.id.tv_full_name);
        this.tvAddress = req(rootView, R.id.tv_address);
        this.tvContactNumber = req(rootView, R.id.tv_contact_number);
        this.btnChangeAddress = req(rootView, R.id.btn_change_address);
        this.rvCartProducts = req(rootView, R.id.rv_cart_products);
        this.tvPriceDetailsTitle = req(rootView, R.id.tv_price_details_title);
        this.tvTotalProductPrice = req(rootView, R.id.tv_total_product_price);
        this.tvDeliveryPrice = req(rootView, R.id.tv_delivery_price);
        this.tvAmountToPay = req(rootView, R.id.tv_amount_to_pay);
        this.btnAction = req(rootView, R.id.btn_action);
        this.loaderBackground = req(rootView, R.id.v_wrapper);
        this.loaderView = req(rootView, R.id.v_first_time_wrapper);
        this.pbLoader = req(rootView, R.id.pb_loader);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params, then adds the root
     * by hand when attachToParent is true. In that case parent must not be null, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static FragAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a ConstraintLayout throws ClassCastException here, before any lookup
     * runs.
     */
    @NonNull
    public static FragAddressBinding bind(@NonNull View rootView) {
        return new FragAddressBinding((ConstraintLayout) rootView);
    }

    /**
     * T is inferred from the field being assigned, so a view of the wrong class passes here and
     * then fails with ClassCastException at that assignment. For example, if tv_title is absent,
     * the message is Missing required view with ID: followed by the name getResourceName gives.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
