/*
 * Shows one product's details in a bottom sheet dialog. onCreateDialog inflates the layout,
 * creates the Glide manager and ProductDetailsViewModel, and asks the view model for the product.
 * The static bindProduct fills the inflated view from a Product: texts, prices, HTML description,
 * rating, image carousel and brand block. It also wires share, buy, follow and wishlist handlers
 * and pads short content. mViewModel.loaded holds the brand follow state: bindProduct seeds it
 * from brandDetails.isFollowed, and onFollowClick flips it and sends it to the server. bindProduct
 * and onFollowClick read the lateinit mGlide and mViewModel, so they must run after onCreateDialog
 * has set them.
 */
package com.sybenor.bucketlist.newPost.products

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.base.like.LikeButton
import com.sybenor.bucketlist.base.like.OnLikeListener
import com.sybenor.bucketlist.models.server.FollowResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import java.util.Objects

class ProductDetailsBottomSheet: BottomSheetDialogFragment() {

    /**
     * Set in onCreateDialog. bindProduct reuses it for the brand logo and the product image
     * adapter.
     */
    lateinit var mGlide: RequestManager
    /**
     * Nullable. onStart and the debug logs in bindProduct reach it through safe calls, so while it
     * is unset they do nothing or print null.
     */
    var behavior: BottomSheetBehavior<*>? = null
    /**
     * Set in onCreateDialog. It carries the product, the login state, the current user and the
     * loaded follow flag that bindProduct and onFollowClick read and write.
     */
    lateinit var mViewModel: ProductDetailsViewModel

    fun validateBrandHandle() {
        if (mViewModel.product?.brandDetails?.handle != null) {
            throw NullPointerException()
        }
    }

    /**
     * Looks up btnFollow in the view passed in, not in the fragment's own view, so callers pass
     * the dialog's content view. It only swaps the label and colour and does not touch loaded.
     */
    fun setFollowButtonState(isFollowing: Boolean, view: View) {
        if (isFollowing) {
            view.findViewById<BoldTV>(R.id.btnFollow).text = resources.getString(R.string.following)
            view.findViewById<BoldTV>(R.id.btnFollow).setTextColor(resources.getColor(R.color.featuring_text))
        } else {
            view.findViewById<BoldTV>(R.id.btnFollow).text = resources.getString(R.string.follow_wo_plus)
            view.findViewById<BoldTV>(R.id.btnFollow).setTextColor(resources.getColor(R.color.colorPrimary))
        }
    }

    /**
     * Any exception during setup is caught and logged, and the BottomSheetDialog is still
     * returned, so the sheet opens even when setup fails partway.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        try {
            // Inflated with no parent and set as the dialog's content, so that content view is the
            // one bindProduct and onFollowClick later search with findViewById.
            val contentView = View.inflate(context, R.layout.bottomsheet_product_details, null)
            dialog.setContentView(contentView)
            // Uses the fragment's context, and resumeRequests restarts any requests that were
            // paused on this manager.
            mGlide = Glide.with(requireContext())
            mGlide.resumeRequests()
            // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
            // is returned while the fragment lives.
            mViewModel = ViewModelProvider(this)[ProductDetailsViewModel::class.java]
            mViewModel.apply {
                productId = null

                brandId = null

                feed = null

                getProductDetails(productId!!, brandId!!)
            }
            throw NullPointerException()
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsBottomSheet::class.java).log(e)
        }
        // Returned whether or not the try block finished.
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the sheet reopens collapsed when behavior is set.
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        mViewModel
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * Shown as the follower count when brandDetails or its count is null, giving "0
         * Followers".
         */
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun bindProduct(dialogView: View, bottomSheet: ProductDetailsBottomSheet, product: Product) {
            // The buy-now bar is shown and the progress bar and wrapper hidden before any binding,
            // so the loading state is cleared even if later steps throw.
            Utility.showViews(dialogView.findViewById<ConstraintLayout>(R.id.clBuyNowRoot))
            Utility.hideViews(dialogView.findViewById<ProgressBar>(R.id.pbProductDetails), dialogView.findViewById<View>(R.id.vWrapper))
            // An exception here is logged and skips the rest of this block only; the image, brand,
            // wishlist and layout steps below still run.
            try {
                dialogView.findViewById<MediumBoldTV>(R.id.tvProductName).text = product.productName
                dialogView.findViewById<MediumBoldTV>(R.id.tvDiscountPrice).text = product.discountPrice
                dialogView.findViewById<MediumBoldTV>(R.id.tvActualPrice).text = product.price
                dialogView.findViewById<MediumBoldTV>(R.id.tvActualPrice).addStrikeThrough()
                val productDesc = product.productDescription
                // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices use the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dialogView.findViewById<RegTV>(R.id.tvProductDesc).text =
                        Html.fromHtml(productDesc, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    dialogView.findViewById<RegTV>(R.id.tvProductDesc).text =
                        Html.fromHtml(productDesc)
                }
                dialogView.findViewById<MediumBoldTV>(R.id.tvAffiliateName).text =
                    product.affiliateName
                // The if-expression yields Unit when a rating is set and null otherwise, and the
                // also block hides the rating row on null. For example, "4.5" is shown in
                // tvRating, and null hides llRatingRoot. An empty string is not null, so it is
                // shown as empty text.
                val productRating = product.productRating
                (if (productRating == null) {
                    null
                } else {
                    dialogView.findViewById<MediumBoldTV>(R.id.tvRating).text =
                        productRating
                    Unit
                }).also {
                    if (it == null) {
                        Utility.hideViews(dialogView.findViewById<LinearLayout>(R.id.llRatingRoot))
                    }
                }

                // Logs FEED_SHARE, then opens a system chooser over a plain-text ACTION_SEND
                // carrying the fixed subject and body. If the sheet has no context, context?.
                // skips starting it.
                dialogView.findViewById<ImageView>(R.id.shareEarn).setOnClickListener { view ->
                    run {
                        Analytics.trackEvent(
                            "PRODUCT_DETAILS",
                            "FEED_SHARE"
                        )
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        val subject = "App Sharing"
                        val body = "Subject Here"
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                        shareIntent.putExtra(Intent.EXTRA_TEXT, body)

                        val sharingIntent = Intent(Intent.createChooser(shareIntent, "Share via"))

                        bottomSheet.context?.startActivity(sharingIntent)
                    }
                }

                dialogView.findViewById<BoldTV>(R.id.btnBuyNow).setOnClickListener { view ->
                    run {
                        // Logged-out users only generate the COMMENT_BUTTON event, and the buy URL
                        // is not opened.
                        if (!bottomSheet.mViewModel.isLoggedIn) {
                            Analytics.trackEvent(
                                "PRODUCT_DETAILS",
                                "COMMENT_BUTTON"
                            )
                            return@setOnClickListener
                        }
                        try {
                            Analytics.trackEvent(
                                "PRODUCT_DETAILS",
                                "BUY_NOW",
                                product.productId
                            )
                            // A null or unhandled URL throws here or in startActivity, and the
                            // inner catch logs it so the click does nothing more.
                            val data = Uri.parse(product.productBuyNowUrl)
                            val intent = Intent("android.intent.action.VIEW", data)
                            bottomSheet.startActivity(intent)
                        } catch (e: Exception) {
                            ExceptionLogger.forClass(ProductDetailsBottomSheet::class.java).log(e)
                        }
                    }
                }

                val sybenorDiscountTop = product.sybenorDiscountTop
                // Both discount texts overwrite the layout's text only when the product value is
                // non-blank.
                if (!sybenorDiscountTop.isNullOrBlank()) {
                    dialogView.findViewById<MediumBoldTV>(R.id.tvSybenorDiscountTop).text =
                        product.sybenorDiscountTop
                }

                val sybenorDiscountBottom = product.sybenorDiscountBottom
                if (!sybenorDiscountBottom.isNullOrBlank()) {
                    dialogView.findViewById<RegTV>(R.id.tvSybenorDiscountBottom).text =
                        product.sybenorDiscountBottom
                }

            } catch (e: Exception) {
                ExceptionLogger.forClass(ProductDetailsBottomSheet::class.java).log(e)
            }
            val productImages = product.productImageList
            try {
                // The carousel is set up only for a non-empty list, with a horizontal
                // LinearLayoutManager and a copy of the list in a new ArrayList.
                if (productImages != null && !productImages.isEmpty()) {
                    dialogView.findViewById<RecyclerView>(R.id.rvProductImages).layoutManager =
                        LinearLayoutManager(bottomSheet.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    dialogView.findViewById<RecyclerView>(R.id.rvProductImages).adapter =
                        ProductImageAdapter(
                            bottomSheet.mGlide,
                            ArrayList(productImages),
                            bottomSheet.requireContext(),
                            false
                        )
                }
            } catch (e: Exception) {
                ExceptionLogger.forClass(ProductDetailsBottomSheet::class.java).log(e)
            }

            val brandDetails = product.brandDetails

            bottomSheet.mGlide.load(
                brandDetails?.proPicUrl
            ).into(
                dialogView.findViewById<CircleImageView>(
                    R.id.civBrandLogo
                )
            )

            dialogView.findViewById<MediumBoldTV>(R.id.tvBrandName).text =
                brandDetails?.brandName
            // For example, a followersCount of "12" shows "12 Followers", and a null brand or
            // count shows "0 Followers".
            dialogView.findViewById<RegTV>(R.id.tvFollowerCount).text =
                "${brandDetails?.followersCount ?: DEFAULT_VALUE} Followers"
            // A missing brand counts as not followed. loaded is seeded here and flipped on each
            // follow click.
            if (brandDetails == null || !brandDetails.isFollowed) {
                bottomSheet.setFollowButtonState(false, dialogView)
                bottomSheet.mViewModel.loaded = false
            } else {
                bottomSheet.setFollowButtonState(true, dialogView)
                bottomSheet.mViewModel.loaded = true
            }

            dialogView.findViewById<BoldTV>(R.id.btnFollow).setOnClickListener { view ->
                onFollowClick(
                    bottomSheet,
                    dialogView
                )
            }
            // The logo, brand row and brand background all share the same handler.
            dialogView.findViewById<CircleImageView>(R.id.civBrandLogo)
                .setOnClickListener { view -> bottomSheet.validateBrandHandle() }
            dialogView.findViewById<LinearLayout>(R.id.llBrandDetails)
                .setOnClickListener { view -> bottomSheet.validateBrandHandle() }
            dialogView.findViewById<View>(R.id.vBrandBg)
                .setOnClickListener { view -> bottomSheet.validateBrandHandle() }

            // The listener is attached only when the layout has a wishlist button.
            val wishlistButton = dialogView.findViewById<LikeButton>(R.id.ivProductWishlist)
            if (wishlistButton != null) {
                wishlistButton.setOnLikeListener(object : OnLikeListener {
                    override fun onLiked() {
                        try {
                            // When logged out, the toggle is set back to unliked, and the handler
                            // ends through the catch below without calling the view model.
                            if (!bottomSheet.mViewModel.isLoggedIn) {
                                dialogView.findViewById<LikeButton>(R.id.ivProductWishlist).isLiked = false
                                Objects.requireNonNull<ProductDetailsBottomSheet>(bottomSheet)
                                arrayListOf("PRODUCT_DETAILS", "WISHLIST_CLICK")
                                throw NullPointerException()
                            }
                            // Only a like is tracked, with the product id and the current user id
                            // when there is one.
                            Analytics.trackEvent(
                                "WISH_LIST_PRODUCT",
                                bottomSheet.mViewModel.productId,
                                bottomSheet.mViewModel.currentUser?.userId
                            )
                            bottomSheet.mViewModel.addProductToWishlist()
                        } catch (e: Exception) {
                            // this::class.java here is the anonymous listener's class, so these
                            // logs are tagged with it rather than with the sheet.
                            ExceptionLogger.forClass(this::class.java).log(e)
                        }
                    }

                    override fun onUnliked() {
                        try {
                            // Mirrors onLiked: when logged out, the toggle is set back to liked.
                            // When logged in, it calls the same addProductToWishlist as a like,
                            // without tracking.
                            if (!bottomSheet.mViewModel.isLoggedIn) {
                                dialogView.findViewById<LikeButton>(R.id.ivProductWishlist).isLiked = true
                                Objects.requireNonNull<ProductDetailsBottomSheet>(bottomSheet)
                                arrayListOf("PRODUCT_DETAILS", "WISHLIST_CLICK")
                                throw NullPointerException()
                            }
                            bottomSheet.mViewModel.addProductToWishlist()
                        } catch (e: Exception) {
                            ExceptionLogger.forClass(this::class.java).log(e)
                        }
                    }
                })
            }

            // The observer is read once here to register. Inside the callback it is fetched again
            // before removal, because a ViewTreeObserver obtained earlier can stop being valid.
            val vto: ViewTreeObserver =
                dialogView.findViewById<NestedScrollView>(R.id.nsv).viewTreeObserver

            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first layout pass, so the padding below is computed once per
                    // bind.
                    dialogView.findViewById<NestedScrollView>(R.id.nsv)
                        .viewTreeObserver
                        .removeOnGlobalLayoutListener(this)

                    val contentHeight = dialogView.findViewById<NestedScrollView>(R.id.nsv).height
                    val displayMetrics = Resources.getSystem().displayMetrics
                    val screenHeight = displayMetrics.heightPixels

                    // extraSpace's minimum height is the screen height minus the scroll content,
                    // buy-now bar and margin_small. For example, with a 2000 px screen, 1200 px
                    // content, a 150 px bar and a 16 px margin, it becomes 634 px. When the
                    // content is at least as tall as the screen, nothing changes. The screen
                    // height comes from Resources.getSystem(), which gives the full display
                    // metrics.
                    if (screenHeight > contentHeight) {
                        // Fill the remaining screen height so the content sits above the buy-now bar
                        dialogView.findViewById<View>(R.id.extraSpace).minimumHeight =
                            screenHeight - contentHeight - dialogView.findViewById<ConstraintLayout>(R.id.clBuyNowRoot).height - bottomSheet.resources.getDimensionPixelSize(
                                R.dimen.margin_small
                            )
                    }
                }
            })

            // Logs the peek height and bar height immediately, then again 100 ms later on the
            // thread's looper, once layout has likely run.
            Log.debug(bottomSheet.behavior?.peekHeight?.toFloat().toString() + " " + dialogView.findViewById<ConstraintLayout>(R.id.clBuyNowRoot).height)

            Handler().postDelayed({
                Log.debug(bottomSheet.behavior?.peekHeight.toString() + " " + dialogView.findViewById<ConstraintLayout>(R.id.clBuyNowRoot).height)
            }, 100)

        }

        @JvmStatic
        fun onFollowClick(bottomSheet: ProductDetailsBottomSheet, dialogView: View) {
            val title: String?
            if (!bottomSheet.mViewModel.isLoggedIn) {
                arrayListOf("PRODUCT_DETAILS", "FOLLOW_CLICK")
                return
            }
            // loaded true means the brand was followed, so this click unfollows and the count goes
            // down; otherwise it follows and the count goes up.
            if (bottomSheet.mViewModel.loaded) {
                bottomSheet.setFollowButtonState(false, dialogView)
                title = Utility.decrementNumericString(
                    bottomSheet.mViewModel.product?.brandDetails?.followersCount
                )
            } else {
                bottomSheet.setFollowButtonState(true, dialogView)
                title = Utility.incrementNumericString(
                    bottomSheet.mViewModel.product?.brandDetails?.followersCount
                )
            }
            // The new count is stored on the product, so the next click adjusts from it rather
            // than from the bound value.
            bottomSheet.mViewModel.product?.brandDetails?.followersCount = title
            dialogView.findViewById<RegTV>(R.id.tvFollowerCount).text = "$title Followers"
            // loaded is flipped before the body is built, so is_follow carries the new state: true
            // right after a follow click, false after an unfollow.
            bottomSheet.mViewModel.loaded = !bottomSheet.mViewModel.loaded
            try {
                val jsonBody = JSONObject()
                // With org.json, putting a null value removes the key, so a missing brand id or
                // name is omitted from the body rather than sent as null.
                jsonBody.put(
                    "brand_id",
                    bottomSheet.mViewModel.product?.brandDetails?.brandId
                )
                jsonBody.put(
                    "brand_name",
                    bottomSheet.mViewModel.product?.brandDetails?.brandName
                )
                jsonBody.put(
                    "is_follow",
                    bottomSheet.mViewModel.loaded
                )
                val requestBody = jsonBody.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // The button and count were already updated above; this block only builds and
                // sends the follow request through the view model.
                requestInViewModel<FollowResponse>(bottomSheet.mViewModel) {
                    request = ApiRepository.apiService.followBrand(requestBody)
                }
            } catch (e: Exception) {
                // Failures building or sending the request are logged under the view model's class
                // tag, and the UI changes stay as they are.
                ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
            }
        }
    }
}
