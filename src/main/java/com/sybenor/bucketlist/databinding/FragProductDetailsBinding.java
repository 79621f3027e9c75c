/*
 * Binds the product-details layout. inflate creates the tree and passes the root to bind, which
 * looks up forty-six child views in a fixed order. Only if each one is found does bind cast the
 * root to ConstraintLayout and pass everything to the constructor. The constructor copies its
 * forty-seven arguments into public final fields unchecked. A binding built by bind therefore has
 * every field set, while one built by calling the constructor directly holds whatever the caller
 * passed.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the frag_product_details layout. */
public final class FragProductDetailsBinding {
  /**
   * The layout's root, filled by the cast in bind rather than by a lookup; getRoot returns it.
   */
  public final ConstraintLayout clProductRoot;
  public final ConstraintLayout titleLayout;
  public final ImageView backButton;
  public final ImageView searchButton;
  public final ImageView shareButton;
  public final ImageView cartIcon;
  public final RegTV cartCountTextView;
  public final ImageView wishlistIcon;
  /**
   * wishlistIcon and wishlistFilledIcon are separate required views, so bind needs both present in
   * the layout at once.
   */
  public final ImageView wishlistFilledIcon;
  public final LinearLayout searchLayout;
  public final EditText searchEditText;
  public final ImageView searchCloseButton;
  /**
   * A ShimmerFrameLayout from the Shimmer library, so the view under loading_layout must be of
   * that class.
   */
  public final ShimmerFrameLayout loadingLayout;
  public final LinearLayout contentLayout;
  public final RecyclerView rvProductImages;
  public final LinearLayout indicatorLayout;
  public final MediumBoldTV productNameText;
  public final RegTV brandNameText;
  public final BoldTV discountPriceText;
  public final RegTV actualPriceText;
  public final MediumBoldTV discountText;
  public final LinearLayout optionsLayout;
  public final RecyclerView rvVariants;
  public final MediumBoldTV tvOffersTitle;
  /**
   * offersDivider, optionalSectionFooter and optionalSectionDivider are plain View, so a view of
   * any class under their ids fits.
   */
  public final View offersDivider;
  public final RecyclerView rvVariantOffers;
  public final MediumBoldTV pincodeButton;
  public final RegTV tvDeliveryStatus;
  public final ImageView offerBannerImage;
  public final LinearLayout coinsLayout;
  public final MediumBoldTV coinsText;
  public final RegTV coinsSaveText;
  public final LinearLayout videoReviewsLayout;
  public final MediumBoldTV videoReviewsText;
  public final LinearLayout policyLayout;
  public final RecyclerView policyRecycler;
  public final RegTV descriptionText;
  public final MediumBoldTV optionalSectionHeader;
  public final RecyclerView optionalSectionList;
  public final View optionalSectionFooter;
  public final View optionalSectionDivider;
  public final RecyclerView rvSimilarProducts;
  /**
   * wishlistButton, wishlistedButton, cartButton, actionButton and tvAddToCart are all
   * MediumBoldTV, so swapping any of them in the constructor call still compiles.
   */
  public final MediumBoldTV wishlistButton;
  public final MediumBoldTV wishlistedButton;
  public final MediumBoldTV cartButton;
  public final MediumBoldTV actionButton;
  public final MediumBoldTV tvAddToCart;

  /**
   * Parameters match the field order and bind's lookup order. Twelve of them are MediumBoldTV and
   * eight are ImageView, so the compiler will not catch a swapped pair. Since the fields are
   * final, a binding cannot be repointed after construction.
   */
  public FragProductDetailsBinding(ConstraintLayout clProductRoot, ConstraintLayout titleLayout, ImageView backButton, ImageView searchButton, ImageView shareButton, ImageView cartIcon, RegTV cartCountTextView, ImageView wishlistIcon, ImageView wishlistFilledIcon, LinearLayout searchLayout, EditText searchEditText, ImageView searchCloseButton, ShimmerFrameLayout loadingLayout, LinearLayout contentLayout, RecyclerView rvProductImages, LinearLayout indicatorLayout, MediumBoldTV productNameText, RegTV brandNameText, BoldTV discountPriceText, RegTV actualPriceText, MediumBoldTV discountText, LinearLayout optionsLayout, RecyclerView rvVariants, MediumBoldTV tvOffersTitle, View offersDivider, RecyclerView rvVariantOffers, MediumBoldTV pincodeButton, RegTV tvDeliveryStatus, ImageView offerBannerImage, LinearLayout coinsLayout, MediumBoldTV coinsText, RegTV coinsSaveText, LinearLayout videoReviewsLayout, MediumBoldTV videoReviewsText, LinearLayout policyLayout, RecyclerView policyRecycler, RegTV descriptionText, MediumBoldTV optionalSectionHeader, RecyclerView optionalSectionList, View optionalSectionFooter, View optionalSectionDivider, RecyclerView rvSimilarProducts, MediumBoldTV wishlistButton, MediumBoldTV wishlistedButton, MediumBoldTV cartButton, MediumBoldTV actionButton, MediumBoldTV tvAddToCart) {
    // No parameter is annotated and nothing is checked, so only bind guarantees non-null values.
    this.clProductRoot = clProductRoot;
    this.titleLayout = titleLayout;
    this.backButton = backButton;
    this.searchButton = searchButton;
    this.shareButton = shareButton;
    this.cartIcon = cartIcon;
    this.cartCountTextView = cartCountTextView;
    this.wishlistIcon = wishlistIcon;
    this.wishlistFilledIcon = wishlistFilledIcon;
    this.searchLayout = searchLayout;
    this.searchEditText = searchEditText;
    this.searchCloseButton = searchCloseButton;
    this.loadingLayout = loadingLayout;
    this.contentLayout = contentLayout;
    this.rvProductImages = rvProductImages;
    this.indicatorLayout = indicatorLayout;
    this.productNameText = productNameText;
    this.brandNameText = brandNameText;
    this.discountPriceText = discountPriceText;
    this.actualPriceText = actualPriceText;
    this.discountText = discountText;
    this.optionsLayout = optionsLayout;
    this.rvVariants = rvVariants;
    this.tvOffersTitle = tvOffersTitle;
    this.offersDivider = offersDivider;
    this.rvVariantOffers = rvVariantOffers;
    this.pincodeButton = pincodeButton;
    this.tvDeliveryStatus = tvDeliveryStatus;
    this.offerBannerImage = offerBannerImage;
    this.coinsLayout = coinsLayout;
    this.coinsText = coinsText;
    this.coinsSaveText = coinsSaveText;
    this.videoReviewsLayout = videoReviewsLayout;
    this.videoReviewsText = videoReviewsText;
    this.policyLayout = policyLayout;
    this.policyRecycler = policyRecycler;
    this.descriptionText = descriptionText;
    this.optionalSectionHeader = optionalSectionHeader;
    this.optionalSectionList = optionalSectionList;
    this.optionalSectionFooter = optionalSectionFooter;
    this.optionalSectionDivider = optionalSectionDivider;
    this.rvSimilarProducts = rvSimilarProducts;
    this.wishlistButton = wishlistButton;
    this.wishlistedButton = wishlistedButton;
    this.cartButton = cartButton;
    this.actionButton = actionButton;
    this.tvAddToCart = tvAddToCart;
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return clProductRoot;
  }

  public static FragProductDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params, and attach is false; attachToParent
    // true then adds the view, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragProductDetailsBinding inflate(LayoutInflater inflater) {
    // Shorthand with no parent: the inflater has nothing to derive layout params from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  public static FragProductDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passes attach false, so parent only shapes the layout params and the caller adds the view
    // itself.
    return inflate(inflater, parent, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static FragProductDetailsBinding bind(View rootView) {
    // Written before every lookup so that after a break it still names the lookup that failed.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw below;
    // reaching the return means all forty-six lookups succeeded.
    missingId: {
      id = R.id.title_layout;
      // The lookup's target type comes from the local variable, so the unchecked cast runs at this
      // assignment; a view of another class under title_layout throws ClassCastException, not the
      // missing-id message.
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }
      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.cart_icon;
      ImageView cartIcon = ViewBindings.findChildViewById(rootView, id);
      if (cartIcon == null) {
        break missingId;
      }
      id = R.id.cart_count_text_view;
      RegTV cartCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartCountTextView == null) {
        break missingId;
      }
      id = R.id.wishlist_icon;
      ImageView wishlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (wishlistIcon == null) {
        break missingId;
      }
      id = R.id.wishlist_filled_icon;
      ImageView wishlistFilledIcon = ViewBindings.findChildViewById(rootView, id);
      if (wishlistFilledIcon == null) {
        break missingId;
      }
      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      id = R.id.search_edit_text;
      // searchEditText is typed as a plain EditText, so any EditText subclass under
      // search_edit_text passes.
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }
      id = R.id.search_close_button;
      ImageView searchCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseButton == null) {
        break missingId;
      }
      id = R.id.loading_layout;
      // Needs a ShimmerFrameLayout under loading_layout; a view of another class throws
      // ClassCastException at this assignment.
      ShimmerFrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.rv_product_images;
      RecyclerView rvProductImages = ViewBindings.findChildViewById(rootView, id);
      if (rvProductImages == null) {
        break missingId;
      }
      id = R.id.indicator_layout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }
      id = R.id.product_name_text;
      MediumBoldTV productNameText = ViewBindings.findChildViewById(rootView, id);
      if (productNameText == null) {
        break missingId;
      }
      id = R.id.brand_name_text;
      RegTV brandNameText = ViewBindings.findChildViewById(rootView, id);
      if (brandNameText == null) {
        break missingId;
      }
      id = R.id.discount_price_text;
      // The three price and discount views are read as BoldTV, RegTV and MediumBoldTV, so each of
      // their ids must hold that class or a subclass.
      BoldTV discountPriceText = ViewBindings.findChildViewById(rootView, id);
      if (discountPriceText == null) {
        break missingId;
      }
      id = R.id.actual_price_text;
      RegTV actualPriceText = ViewBindings.findChildViewById(rootView, id);
      if (actualPriceText == null) {
        break missingId;
      }
      id = R.id.discount_text;
      MediumBoldTV discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }
      id = R.id.options_layout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }
      id = R.id.rv_variants;
      RecyclerView rvVariants = ViewBindings.findChildViewById(rootView, id);
      if (rvVariants == null) {
        break missingId;
      }
      id = R.id.tv_offers_title;
      MediumBoldTV tvOffersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOffersTitle == null) {
        break missingId;
      }
      id = R.id.offers_divider;
      // Typed View, so this lookup can fail only when the id is absent, never because of the
      // view's class.
      View offersDivider = ViewBindings.findChildViewById(rootView, id);
      if (offersDivider == null) {
        break missingId;
      }
      id = R.id.rv_variant_offers;
      RecyclerView rvVariantOffers = ViewBindings.findChildViewById(rootView, id);
      if (rvVariantOffers == null) {
        break missingId;
      }
      id = R.id.pincode_button;
      MediumBoldTV pincodeButton = ViewBindings.findChildViewById(rootView, id);
      if (pincodeButton == null) {
        break missingId;
      }
      id = R.id.tv_delivery_status;
      RegTV tvDeliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryStatus == null) {
        break missingId;
      }
      id = R.id.offer_banner_image;
      ImageView offerBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (offerBannerImage == null) {
        break missingId;
      }
      id = R.id.coins_layout;
      LinearLayout coinsLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinsLayout == null) {
        break missingId;
      }
      id = R.id.coins_text;
      MediumBoldTV coinsText = ViewBindings.findChildViewById(rootView, id);
      if (coinsText == null) {
        break missingId;
      }
      id = R.id.coins_save_text;
      RegTV coinsSaveText = ViewBindings.findChildViewById(rootView, id);
      if (coinsSaveText == null) {
        break missingId;
      }
      id = R.id.video_reviews_layout;
      LinearLayout videoReviewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoReviewsLayout == null) {
        break missingId;
      }
      id = R.id.video_reviews_text;
      MediumBoldTV videoReviewsText = ViewBindings.findChildViewById(rootView, id);
      if (videoReviewsText == null) {
        break missingId;
      }
      id = R.id.policy_layout;
      LinearLayout policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }
      id = R.id.policy_recycler;
      RecyclerView policyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (policyRecycler == null) {
        break missingId;
      }
      id = R.id.description_text;
      RegTV descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.optional_section_header;
      MediumBoldTV optionalSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (optionalSectionHeader == null) {
        break missingId;
      }
      id = R.id.optional_section_list;
      RecyclerView optionalSectionList = ViewBindings.findChildViewById(rootView, id);
      if (optionalSectionList == null) {
        break missingId;
      }
      id = R.id.optional_section_footer;
      // The optional section's footer and divider, like its header and list, are still required:
      // bind throws if any of them is absent.
      View optionalSectionFooter = ViewBindings.findChildViewById(rootView, id);
      if (optionalSectionFooter == null) {
        break missingId;
      }
      id = R.id.optional_section_divider;
      View optionalSectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (optionalSectionDivider == null) {
        break missingId;
      }
      id = R.id.rv_similar_products;
      RecyclerView rvSimilarProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvSimilarProducts == null) {
        break missingId;
      }
      id = R.id.wishlist_button;
      MediumBoldTV wishlistButton = ViewBindings.findChildViewById(rootView, id);
      if (wishlistButton == null) {
        break missingId;
      }
      id = R.id.wishlisted_button;
      // wishlisted_button is required alongside wishlist_button, so both must exist in the layout
      // at once.
      MediumBoldTV wishlistedButton = ViewBindings.findChildViewById(rootView, id);
      if (wishlistedButton == null) {
        break missingId;
      }
      id = R.id.cart_button;
      MediumBoldTV cartButton = ViewBindings.findChildViewById(rootView, id);
      if (cartButton == null) {
        break missingId;
      }
      id = R.id.action_button;
      MediumBoldTV actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.tv_add_to_cart;
      // The last lookup; a layout lacking only tv_add_to_cart passes the forty-five checks before
      // it and then throws naming tv_add_to_cart.
      MediumBoldTV tvAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (tvAddToCart == null) {
        break missingId;
      }
      // Arguments go in the constructor's order, which matches the lookup order. The root is cast
      // last, so a root that is not a ConstraintLayout throws ClassCastException only after every
      // lookup has passed.
      return new FragProductDetailsBinding((ConstraintLayout) rootView, titleLayout, backButton, searchButton, shareButton, cartIcon, cartCountTextView, wishlistIcon, wishlistFilledIcon, searchLayout, searchEditText, searchCloseButton, loadingLayout, contentLayout, rvProductImages, indicatorLayout, productNameText, brandNameText, discountPriceText, actualPriceText, discountText, optionsLayout, rvVariants, tvOffersTitle, offersDivider, rvVariantOffers, pincodeButton, tvDeliveryStatus, offerBannerImage, coinsLayout, coinsText, coinsSaveText, videoReviewsLayout, videoReviewsText, policyLayout, policyRecycler, descriptionText, optionalSectionHeader, optionalSectionList, optionalSectionFooter, optionalSectionDivider, rvSimilarProducts, wishlistButton, wishlistedButton, cartButton, actionButton, tvAddToCart);
    }
    // getResourceName turns the int back into a package:type/entry string, giving a message like
    // "Missing required view with ID: <package>:id/cart_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
