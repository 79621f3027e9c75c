/*
 * Wraps the inflated frag_payment_opttion tree and holds typed references to its child views, so
 * callers reach them as fields instead of calling findViewById. inflate builds the view tree
 * without attaching it, adds it to parent by hand when asked, and hands the root to bind. bind
 * resolves every id through req, which throws NullPointerException naming the first id it cannot
 * find, so bind returns only after all of them are found. Thirty-four views arrive through the
 * constructor as final fields; eighteen more are public mutable fields that bind fills in right
 * after construction.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragPaymentOpttionBinding {
  /**
   * The inflated root itself, taken from bind's cast rather than looked up by id; getRoot returns
   * this same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final MediumBoldTV titleText;

  @NonNull
  public final CardView cardFirst;

  @NonNull
  public final CardView cardSecond;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View overlay;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final RegTV textFirst;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RegTV textSecond;

  @NonNull
  public final BoldTV boldText;

  @NonNull
  public final RegTV textThird;

  @NonNull
  public final RegTV textFourth;

  @NonNull
  public final RegTV textFifth;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final RegTV textSixth;

  @NonNull
  public final RegTV textSeventh;

  @NonNull
  public final BoldTV boldTextSecond;

  @NonNull
  public final BoldTV boldTextThird;

  @NonNull
  public final RegTV textEighth;

  @NonNull
  public final RegTV textNinth;

  @NonNull
  public final RegTV textTenth;

  @NonNull
  public final MediumBoldTV titleSecond;

  @NonNull
  public final BoldTV boldTextFourth;

  @NonNull
  public final MediumBoldTV titleThird;

  @NonNull
  public final RegTV textEleventh;

  @NonNull
  public final RegTV textTwelfth;

  @NonNull
  public final View viewFirst;

  @NonNull
  public final View viewSecond;

  public FragPaymentOpttionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View separator, @NonNull MediumBoldTV titleText, @NonNull CardView cardFirst,
      @NonNull CardView cardSecond, @NonNull ConstraintLayout container, @NonNull View overlay,
      @NonNull ImageView iconFirst, @NonNull ImageView iconSecond, @NonNull ImageView iconThird,
      @NonNull RegTV textFirst, @NonNull ProgressBar progressBar, @NonNull ImageView iconFourth,
      @NonNull RecyclerView recyclerView, @NonNull RegTV textSecond, @NonNull BoldTV boldText,
      @NonNull RegTV textThird, @NonNull RegTV textFourth, @NonNull RegTV textFifth,
      @NonNull View dividerSecond, @NonNull RegTV textSixth, @NonNull RegTV textSeventh,
      @NonNull BoldTV boldTextSecond, @NonNull BoldTV boldTextThird, @NonNull RegTV textEighth,
      @NonNull RegTV textNinth, @NonNull RegTV textTenth, @NonNull MediumBoldTV titleSecond,
      @NonNull BoldTV boldTextFourth, @NonNull MediumBoldTV titleThird,
      @NonNull RegTV textEleventh, @NonNull RegTV textTwelfth, @NonNull View viewFirst,
      @NonNull View viewSecond) {
    // Each assignment follows the parameter list one to one. Adding a view means a new field, a
    // new parameter and a new assignment here, plus a matching req argument at the same position
    // in bind.
    this.rootLayout = rootLayout;
    this.separator = separator;
    this.titleText = titleText;
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.container = container;
    this.overlay = overlay;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.textFirst = textFirst;
    this.progressBar = progressBar;
    this.iconFourth = iconFourth;
    this.recyclerView = recyclerView;
    this.textSecond = textSecond;
    this.boldText = boldText;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.dividerSecond = dividerSecond;
    this.textSixth = textSixth;
    this.textSeventh = textSeventh;
    this.boldTextSecond = boldTextSecond;
    this.boldTextThird = boldTextThird;
    this.textEighth = textEighth;
    this.textNinth = textNinth;
    this.textTenth = textTenth;
    this.titleSecond = titleSecond;
    this.boldTextFourth = boldTextFourth;
    this.titleThird = titleThird;
    this.textEleventh = textEleventh;
    this.textTwelfth = textTwelfth;
    this.viewFirst = viewFirst;
    this.viewSecond = viewSecond;
  }
    /**
     * These fields are not constructor parameters and are not final. bind assigns them after the
     * constructor returns, and any holder of the binding can reassign them. A binding made through
     * the constructor alone leaves all eighteen null.
     */
    public ConstraintLayout clOnlinePayment;
    public ConstraintLayout clCod;
    public ConstraintLayout clProducts;
    public View divider4;
    public ImageView ivDownArrow;
    public ImageView ivUpArrow;
    public ImageView ivSelected;
    public RegTV labelOffer;
    public RecyclerView rvProducts;
    public RegTV tvSendTo;
    public RegTV tvAddress;
    public RegTV tvCity;
    public RegTV tvMobileNo;
    public RegTV tvCouponDiscount;
    public RegTV tvCouponDiscountV;
    public RegTV tvNotice;
    public View vWrapper;
    public View vFirstTimeWrapper;

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent is passed to the inflater only to build layout parameters, because attachToRoot is
     * false. Attaching is done separately below.
     */
    @NonNull
    public static FragPaymentOpttionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_payment_opttion, parent, false);
        // With attachToParent true and a null parent, addView throws NullPointerException. The
        // view is attached before bind runs, so a failed lookup still leaves it inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragPaymentOpttionBinding bind(@NonNull View rootView) {
        // Arguments must follow the constructor's parameter order. Each req call takes its type
        // from the parameter it fills, so a view under one of these ids with another class fails
        // here with ClassCastException.
        FragPaymentOpttionBinding binding = new FragPaymentOpttionBinding((ConstraintLayout) rootView, req(rootView, R.id.separator), req(rootView, R.id.title_text), req(rootView, R.id.card_first), req(rootView, R.id.card_second), req(rootView, R.id.container), req(rootView, R.id.overlay), req(rootView, R.id.icon_first), req(rootView, R.id.icon_second), req(rootView, R.id.icon_third), req(rootView, R.id.text_first), req(rootView, R.id.progress_bar), req(rootView, R.id.icon_fourth), req(rootView, R.id.recycler_view), req(rootView, R.id.text_second), req(rootView, R.id.bold_text), req(rootView, R.id.text_third), req(rootView, R.id.text_fourth), req(rootView, R.id.text_fifth), req(rootView, R.id.divider_second), req(rootView, R.id.text_sixth), req(rootView, R.id.text_seventh), req(rootView, R.id.bold_text_second), req(rootView, R.id.bold_text_third), req(rootView, R.id.text_eighth), req(rootView, R.id.text_ninth), req(rootView, R.id.text_tenth), req(rootView, R.id.title_second), req(rootView, R.id.bold_text_fourth), req(rootView, R.id.title_third), req(rootView, R.id.text_eleventh), req(rootView, R.id.text_twelfth), req(rootView, R.id.view_first), req(rootView, R.id.view_second));
        // These lookups run only after the constructor succeeds. A missing id throws in the same
        // way as above, and the half-filled binding is dropped with the exception.
        binding.clOnlinePayment = req(rootView, R.id.cl_online_payment);
        binding.clCod = req(rootView, R.id.cl_cod);
        binding.clProducts = req(rootView, R.id.cl_products);
        binding.divider4 = req(rootView, R.id.divider4);
        binding.ivDownArrow = req(rootView, R.id.iv_down_arrow);
        binding.ivUpArrow = req(rootView, R.id.iv_up_arrow);
        binding.ivSelected = req(rootView, R.id.iv_selected);
        binding.labelOffer = req(rootView, R.id.label_offer);
        binding.rvProducts = req(rootView, R.id.rv_products);
        binding.tvSendTo = req(rootView, R.id.tv_send_to);
        binding.tvAddress = req(rootView, R.id.tv_address);
        binding.tvCity = req(rootView, R.id.tv_city);
        binding.tvMobileNo = req(rootView, R.id.tv_mobile_no);
        binding.tvCouponDiscount = req(rootView, R.id.tv_coupon_discount);
        binding.tvCouponDiscountV = req(rootView, R.id.tv_coupon_discount_v);
        binding.tvNotice = req(rootView, R.id.tv_notice);
        binding.vWrapper = req(rootView, R.id.v_wrapper);
        binding.vFirstTimeWrapper = req(rootView, R.id.v_first_time_wrapper);
        return binding;
    }

    /**
     * T is inferred from where the result goes, so the type check happens at the caller. On a
     * miss, getResourceName turns the numeric id into its package:id/entry name; an absent
     * R.id.overlay, for example, yields a message ending in id/overlay.
     */
    private static <T extends View> T req(View root, int id) {
        // findChildViewById returns null when no child of root carries the id. That null is what
        // triggers the throw below.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
