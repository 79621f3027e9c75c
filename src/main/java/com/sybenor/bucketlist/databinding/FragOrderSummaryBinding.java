/*
 * Binds layout frag_order_summary, whose views are exposed under two sets of names. inflate
 * creates the view detached, adds it to the parent only on request and passes it to bind. bind
 * requires fifty-seven children for the constructor, then thirty-four more for public fields, then
 * points seventeen alias fields at views the constructor already received. Any absent child makes
 * bind throw NullPointerException naming its id, so the layout must contain every listed id.
 * getRoot returns the root passed to the constructor.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragOrderSummaryBinding {

    /**
     * This is the inflated root, cast to ConstraintLayout in bind, so the layout's root must be
     * one.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Found by id tv_title, and tvTitle holds the same view.
     */
    @NonNull
    public final MediumBoldTV headerTitle;

    @NonNull
    public final MediumBoldTV itemsLabel;

    @NonNull
    public final MediumBoldTV deliveryLabel;

    @NonNull
    public final MediumBoldTV totalLabel;

    @NonNull
    public final ConstraintLayout addressLayout;

    /**
     * Found by id cl_applied_coupon, and clAppliedCoupon holds the same view.
     */
    @NonNull
    public final ConstraintLayout paymentLayout;

    @NonNull
    public final ConstraintLayout couponLayout;

    /**
     * Found by id cl_coupon_code_failed_screen, and clCouponCodeFailedScreen refers to this view.
     */
    @NonNull
    public final ConstraintLayout cashbackLayout;

    /**
     * Found by id cl_coupon_code_success_screen, and clCouponCodeSuccessScreen refers to this
     * view.
     */
    @NonNull
    public final ConstraintLayout summaryLayout;

    /**
     * Found by id cl_default_promo, which must therefore be a CardView, and clDefaultPromo refers
     * to it.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout detailsLayout;

    /**
     * Found by id cl_failed_coupon, and clFailedCoupon holds the same view.
     */
    @NonNull
    public final ConstraintLayout statusLayout;

    @NonNull
    public final ConstraintLayout actionLayout;

    /**
     * Found by id ib_back_button, and ibBackButton holds the same button.
     */
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final MediumBoldTV orderId;

    /**
     * Found by id iv_coupon_select, and ivCouponSelect refers to this image.
     */
    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final MediumBoldTV dateText;

    @NonNull
    public final MediumBoldTV addressText;

    @NonNull
    public final MediumBoldTV paymentText;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ConstraintLayout trackLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Found by id pb_loader, and pbLoader holds the same progress bar.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Found by id rv_cart_products, and rvCartProducts holds the same recycler view.
     */
    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final RecyclerView couponList;

    /**
     * Found by id rv_people_buy_products, and rvPeopleBuyProducts refers to this list.
     */
    @NonNull
    public final RecyclerView addonList;

    @NonNull
    public final RecyclerView taxList;

    @NonNull
    public final RecyclerView discountList;

    /**
     * Found by id rv_wishlist_products, and rvWishlistProducts refers to this list.
     */
    @NonNull
    public final RecyclerView stepList;

    /**
     * Found by id rv_wishlist_products1, and rvWishlistProducts1 refers to this list.
     */
    @NonNull
    public final RecyclerView timelineList;

    @NonNull
    public final BoldTV priceText;

    /**
     * Found by id tv_apply, and tvApply holds the same text view.
     */
    @NonNull
    public final MediumBoldTV discountTitle;

    @NonNull
    public final MediumBoldTV taxTitle;

    @NonNull
    public final RegTV deliveryText;

    @NonNull
    public final BoldTV savingsText;

    @NonNull
    public final RegTV couponText;

    @NonNull
    public final RegTV cashbackText;

    /**
     * Found by id tv_coupon_name, and tvCouponName holds the same view.
     */
    @NonNull
    public final MediumBoldTV totalAmount;

    /**
     * Found by id tv_coupon_name1, and tvCouponName1 holds the same view.
     */
    @NonNull
    public final RegTV codText;

    @NonNull
    public final MediumBoldTV payableAmount;

    /**
     * Found by id tv_coupon_title, and tvCouponTitle refers to this text.
     */
    @NonNull
    public final BoldTV walletText;

    @NonNull
    public final RegTV orderStatusText;

    @NonNull
    public final RegTV trackText;

    @NonNull
    public final RegTV helpText;

    @NonNull
    public final BoldTV sellerText;

    @NonNull
    public final RegTV returnText;

    @NonNull
    public final RegTV exchangeText;

    @NonNull
    public final BoldTV rateText;

    @NonNull
    public final MediumBoldTV nameText;

    @NonNull
    public final MediumBoldTV phoneText;

    @NonNull
    public final RegTV emailText;

    @NonNull
    public final BoldTV noteText;

    @NonNull
    public final RegTV policyText;

    @NonNull
    public final MediumBoldTV footerText;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    /**
     * Stores each argument in the field of the same name, with rootView kept as rootLayout. It
     * does no lookups and accepts whatever views the caller passes, leaving the extra and alias
     * fields null.
     */
    public FragOrderSummaryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MediumBoldTV headerTitle,
            @NonNull MediumBoldTV itemsLabel,
            @NonNull MediumBoldTV deliveryLabel,
            @NonNull MediumBoldTV totalLabel,
            @NonNull ConstraintLayout addressLayout,
            @NonNull ConstraintLayout paymentLayout,
            @NonNull ConstraintLayout couponLayout,
            @NonNull ConstraintLayout cashbackLayout,
            @NonNull ConstraintLayout summaryLayout,
            @NonNull CardView cardView,
            @NonNull ConstraintLayout detailsLayout,
            @NonNull ConstraintLayout statusLayout,
            @NonNull ConstraintLayout actionLayout,
            @NonNull ImageButton backButton,
            @NonNull MediumBoldTV orderId,
            @NonNull ImageView statusIcon,
            @NonNull ImageView shareIcon,
            @NonNull MediumBoldTV dateText,
            @NonNull MediumBoldTV addressText,
            @NonNull MediumBoldTV paymentText,
            @NonNull LinearLayout bottomBar,
            @NonNull ConstraintLayout trackLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView itemsList,
            @NonNull RecyclerView couponList,
            @NonNull RecyclerView addonList,
            @NonNull RecyclerView taxList,
            @NonNull RecyclerView discountList,
            @NonNull RecyclerView stepList,
            @NonNull RecyclerView timelineList,
            @NonNull BoldTV priceText,
            @NonNull MediumBoldTV discountTitle,
            @NonNull MediumBoldTV taxTitle,
            @NonNull RegTV deliveryText,
            @NonNull BoldTV savingsText,
            @NonNull RegTV couponText,
            @NonNull RegTV cashbackText,
            @NonNull MediumBoldTV totalAmount,
            @NonNull RegTV codText,
            @NonNull MediumBoldTV payableAmount,
            @NonNull BoldTV walletText,
            @NonNull RegTV orderStatusText,
            @NonNull RegTV trackText,
            @NonNull RegTV helpText,
            @NonNull BoldTV sellerText,
            @NonNull RegTV returnText,
            @NonNull RegTV exchangeText,
            @NonNull BoldTV rateText,
            @NonNull MediumBoldTV nameText,
            @NonNull MediumBoldTV phoneText,
            @NonNull RegTV emailText,
            @NonNull BoldTV noteText,
            @NonNull RegTV policyText,
            @NonNull MediumBoldTV footerText,
            @NonNull View topDivider,
            @NonNull View bottomDivider
    ) {
        this.rootLayout = rootView;
        this.headerTitle = headerTitle;
        this.itemsLabel = itemsLabel;
        this.deliveryLabel = deliveryLabel;
        this.totalLabel = totalLabel;
        this.addressLayout = addressLayout;
        this.paymentLayout = paymentLayout;
        this.couponLayout = couponLayout;
        this.cashbackLayout = cashbackLayout;
        this.summaryLayout = summaryLayout;
        this.cardView = cardView;
        this.detailsLayout = detailsLayout;
        this.statusLayout = statusLayout;
        this.actionLayout = actionLayout;
        this.backButton = backButton;
        this.orderId = orderId;
        this.statusIcon = statusIcon;
        this.shareIcon = shareIcon;
        this.dateText = dateText;
        this.addressText = addressText;
        this.paymentText = paymentText;
        this.bottomBar = bottomBar;
        this.trackLayout = trackLayout;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.itemsList = itemsList;
        this.couponList = couponList;
        this.addonList = addonList;
        this.taxList = taxList;
        this.discountList = discountList;
        this.stepList = stepList;
        this.timelineList = timelineList;
        this.priceText = priceText;
        this.discountTitle = discountTitle;
        this.taxTitle = taxTitle;
        this.deliveryText = deliveryText;
        this.savingsText = savingsText;
        this.couponText = couponText;
        this.cashbackText = cashbackText;
        this.totalAmount = totalAmount;
        this.codText = codText;
        this.payableAmount = payableAmount;
        this.walletText = walletText;
        this.orderStatusText = orderStatusText;
        this.trackText = trackText;
        this.helpText = helpText;
        this.sellerText = sellerText;
        this.returnText = returnText;
        this.exchangeText = exchangeText;
        this.rateText = rateText;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.noteText = noteText;
        this.policyText = policyText;
        this.footerText = footerText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }
    /**
     * These fields are not final and are filled by bind after construction. Each comes from the id
     * of its name in snake case, so btnContinue comes from btn_continue and cashbackContainer from
     * cashback_container. A binding made with the constructor alone leaves them null.
     */
    public MediumBoldTV btnContinue;
    public MediumBoldTV btnYay;
    public MediumBoldTV btnOk;
    public MediumBoldTV btnCoinSuccess;
    /**
     * Found by id cl_apply_coupon, a different view from clAppliedCoupon, which holds
     * paymentLayout.
     */
    public ConstraintLayout clApplyCoupon;
    public ConstraintLayout clWooviSuccessScreen;
    public ImageView ivCancel;
    public ImageView ivDeliveryOffer;
    public LinearLayout llDeliveryOffer;
    public RecyclerView rvBrands;
    public RecyclerView rvProducts;
    public RecyclerView rvValueProps;
    public BoldTV tvAmountToPay;
    public RegTV tvCongratulations;
    public RegTV tvCouponAppliedValue;
    /**
     * Found by id tv_coupon_applied_value1, separate from tvCouponAppliedValue.
     */
    public RegTV tvCouponAppliedValue1;
    public RegTV tvCouponDiscount;
    public RegTV tvCouponDiscountAmount;
    public RegTV tvCouponSaveAmount;
    public RegTV tvDecs;
    public RegTV tvDeliveryOfferMsg;
    public RegTV tvDeliveryPrice;
    public RegTV tvFree;
    public RegTV tvFreePrice;
    public RegTV tvMrpAmount;
    public BoldTV tvPriceDetailsTitle;
    public MediumBoldTV tvShopNow;
    public RegTV tvTotalActualPrice;
    public BoldTV tvTotalAmount;
    public RegTV tvTotalProductPrice;
    public RegTV tvTotalProductQty;
    public View vWrapper;
    public View view12;
    public ConstraintLayout cashbackContainer;

    /** The stepList view under the name the summary screen uses. */
    public RecyclerView rvWishlistProducts;
    /** The timelineList view under the name the summary screen uses. */
    public RecyclerView rvWishlistProducts1;
    /** The addonList view under the name the summary screen uses. */
    public RecyclerView rvPeopleBuyProducts;
    /** The cardView view under the name the summary screen uses. */
    public CardView clDefaultPromo;
    /** The summaryLayout view under the name the summary screen uses. */
    public ConstraintLayout clCouponCodeSuccessScreen;
    /** The statusLayout view under the name the summary screen uses. */
    public ConstraintLayout clFailedCoupon;
    /** The paymentLayout view under the name the summary screen uses. */
    public ConstraintLayout clAppliedCoupon;
    /** The statusIcon view under the name the summary screen uses. */
    public ImageView ivCouponSelect;
    /** The discountTitle view under the name the summary screen uses. */
    public MediumBoldTV tvApply;
    /** The totalAmount view under the name the summary screen uses. */
    public MediumBoldTV tvCouponName;
    /** The cashbackLayout view under the name the summary screen uses. */
    public ConstraintLayout clCouponCodeFailedScreen;
    /** The walletText view under the name the summary screen uses. */
    public BoldTV tvCouponTitle;
    /** The codText view under the name the summary screen uses. */
    public RegTV tvCouponName1;
    /** The backButton view under the name the summary screen uses. */
    public ImageButton ibBackButton;
    /** The progressBar view under the name the summary screen uses. */
    public ProgressBar pbLoader;
    /** The itemsList view under the name the summary screen uses. */
    public RecyclerView rvCartProducts;
    /** The headerTitle view under the name the summary screen uses. */
    public MediumBoldTV tvTitle;

    /**
     * Returns the root given to the constructor, so unlike the extra and alias fields it is set
     * even without bind.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragOrderSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so with attachToParent true parent must be non-null,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.frag_order_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragOrderSummaryBinding bind(@NonNull View rootView) {
        // Arguments are evaluated left to right, so the first missing id in this list is the one
        // reported. Seventeen of them use ids that differ from the field names. For example, id
        // cl_applied_coupon fills paymentLayout and rv_cart_products fills itemsList. The alias
        // block below exposes each of these views again under a name matching its id.
        FragOrderSummaryBinding binding = new FragOrderSummaryBinding((ConstraintLayout) rootView, req(rootView, R.id.tv_title), req(rootView, R.id.items_label), req(rootView, R.id.delivery_label), req(rootView, R.id.total_label), req(rootView, R.id.address_layout), req(rootView, R.id.cl_applied_coupon), req(rootView, R.id.coupon_layout), req(rootView, R.id.cl_coupon_code_failed_screen), req(rootView, R.id.cl_coupon_code_success_screen), req(rootView, R.id.cl_default_promo), req(rootView, R.id.details_layout), req(rootView, R.id.cl_failed_coupon), req(rootView, R.id.action_layout), req(rootView, R.id.ib_back_button), req(rootView, R.id.order_id), req(rootView, R.id.iv_coupon_select), req(rootView, R.id.share_icon), req(rootView, R.id.date_text), req(rootView, R.id.address_text), req(rootView, R.id.payment_text), req(rootView, R.id.bottom_bar), req(rootView, R.id.track_layout), req(rootView, R.id.content_layout), req(rootView, R.id.pb_loader), req(rootView, R.id.rv_cart_products), req(rootView, R.id.coupon_list), req(rootView, R.id.rv_people_buy_products), req(rootView, R.id.tax_list), req(rootView, R.id.discount_list), req(rootView, R.id.rv_wishlist_products), req(rootView, R.id.rv_wishlist_products1), req(rootView, R.id.price_text), req(rootView, R.id.tv_apply), req(rootView, R.id.tax_title), req(rootView, R.id.delivery_text), req(rootView, R.id.savings_text), req(rootView, R.id.coupon_text), req(rootView, R.id.cashback_text), req(rootView, R.id.tv_coupon_name), req(rootView, R.id.tv_coupon_name1), req(rootView, R.id.payable_amount), req(rootView, R.id.tv_coupon_title), req(rootView, R.id.order_status_text), req(rootView, R.id.track_text), req(rootView, R.id.help_text), req(rootView, R.id.seller_text), req(rootView, R.id.return_text), req(rootView, R.id.exchange_text), req(rootView, R.id.rate_text), req(rootView, R.id.name_text), req(rootView, R.id.phone_text), req(rootView, R.id.email_text), req(rootView, R.id.note_text), req(rootView, R.id.policy_text), req(rootView, R.id.footer_text), req(rootView, R.id.top_divider), req(rootView, R.id.bottom_divider));
        // The extra views are looked up only after the constructor has received all its children.
        // A missing one throws in the same way, so no partly filled binding is ever returned.
        binding.btnContinue = req(rootView, R.id.btn_continue);
        binding.btnYay = req(rootView, R.id.btn_yay);
        binding.btnOk = req(rootView, R.id.btn_ok);
        binding.btnCoinSuccess = req(rootView, R.id.btn_coin_success);
        binding.clApplyCoupon = req(rootView, R.id.cl_apply_coupon);
        binding.clWooviSuccessScreen = req(rootView, R.id.cl_woovi_success_screen);
        binding.ivCancel = req(rootView, R.id.iv_cancel);
        binding.ivDeliveryOffer = req(rootView, R.id.iv_delivery_offer);
        binding.llDeliveryOffer = req(rootView, R.id.ll_delivery_offer);
        binding.rvBrands = req(rootView, R.id.rv_brands);
        binding.rvProducts = req(rootView, R.id.rv_products);
        binding.rvValueProps = req(rootView, R.id.rv_value_props);
        binding.tvAmountToPay = req(rootView, R.id.tv_amount_to_pay);
        binding.tvCongratulations = req(rootView, R.id.tv_congratulations);
        binding.tvCouponAppliedValue = req(rootView, R.id.tv_coupon_applied_value);
        binding.tvCouponAppliedValue1 = req(rootView, R.id.tv_coupon_applied_value1);
        binding.tvCouponDiscount = req(rootView, R.id.tv_coupon_discount);
        binding.tvCouponDiscountAmount = req(rootView, R.id.tv_coupon_discount_amount);
        binding.tvCouponSaveAmount = req(rootView, R.id.tv_coupon_save_amount);
        binding.tvDecs = req(rootView, R.id.tv_decs);
        binding.tvDeliveryOfferMsg = req(rootView, R.id.tv_delivery_offer_msg);
        binding.tvDeliveryPrice = req(rootView, R.id.tv_delivery_price);
        binding.tvFree = req(rootView, R.id.tv_free);
        binding.tvFreePrice = req(rootView, R.id.tv_free_price);
        binding.tvMrpAmount = req(rootView, R.id.tv_mrp_amount);
        binding.tvPriceDetailsTitle = req(rootView, R.id.tv_price_details_title);
        binding.tvShopNow = req(rootView, R.id.tv_shop_now);
        binding.tvTotalActualPrice = req(rootView, R.id.tv_total_actual_price);
        binding.tvTotalAmount = req(rootView, R.id.tv_total_amount);
        binding.tvTotalProductPrice = req(rootView, R.id.tv_total_product_price);
        binding.tvTotalProductQty = req(rootView, R.id.tv_total_product_qty);
        binding.vWrapper = req(rootView, R.id.v_wrapper);
        binding.view12 = req(rootView, R.id.view12);
        binding.cashbackContainer = req(rootView, R.id.cashback_container);
        // The alias fields copy references, not views. rvCartProducts and itemsList are the same
        // RecyclerView, so setting an adapter through either affects the one view. These
        // assignments must follow the constructor call because they read the fields it set.
        binding.rvWishlistProducts = binding.stepList;
        binding.rvWishlistProducts1 = binding.timelineList;
        binding.rvPeopleBuyProducts = binding.addonList;
        binding.clDefaultPromo = binding.cardView;
        binding.clCouponCodeSuccessScreen = binding.summaryLayout;
        binding.clFailedCoupon = binding.statusLayout;
        binding.clAppliedCoupon = binding.paymentLayout;
        binding.ivCouponSelect = binding.statusIcon;
        binding.tvApply = binding.discountTitle;
        binding.tvCouponName = binding.totalAmount;
        binding.clCouponCodeFailedScreen = binding.cashbackLayout;
        binding.tvCouponTitle = binding.walletText;
        binding.tvCouponName1 = binding.codText;
        binding.ibBackButton = binding.backButton;
        binding.pbLoader = binding.progressBar;
        binding.rvCartProducts = binding.itemsList;
        binding.tvTitle = binding.headerTitle;
        return binding;
    }

    /**
     * Casts the found view to whatever type the call site expects. A view of the wrong class, such
     * as a cl_default_promo that is not a CardView, therefore throws ClassCastException in bind
     * rather than here.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
