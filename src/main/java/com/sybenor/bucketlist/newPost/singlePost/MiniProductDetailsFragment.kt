/*
 * Shows one product inside a post: onViewCreated copies the product into ProductDetailsViewModel,
 * fills price, discount, brand logo and image views from it, and wires the wishlist, share,
 * add-to-cart and close actions. The variant selection state (the option1Value to option3Value
 * fields, plus isEnabled and isSelected on the shared Options values) is seeded in onViewCreated
 * and then rebuilt by onEvent on every event 269. The product field must be set before the view is
 * created, because onViewCreated reads its images, options and variants. onCreate must run first,
 * since it creates the ViewModel, context and Glide handle that every later step uses.
 */
package com.sybenor.bucketlist.newPost.singlePost

import app.callbacks6.MiniProductDetailsClickListener

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.databinding.ItemProductDetailsListBinding
import com.sybenor.bucketlist.models.local.LocalShareModel
import com.sybenor.bucketlist.models.server.Options
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.newPost.products.ProductImageAdapter
import com.sybenor.bucketlist.product.ProductVariantAdapter
import com.sybenor.bucketlist.product.VariantBottomSheet
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * Shows one product's images, prices, discount, wishlist state and option selectors. It is also
 * the SybenorEventListener passed to its variant adapter and bottom sheet, so their events and its
 * own come back through onEvent.
 */
class MiniProductDetailsFragment : BaseFragment(), SybenorEventListener {

    /**
     * Stays null until onCreateView finds every required view; all access goes through ?. so calls
     * made before then change nothing.
     */
    var binding: ItemProductDetailsListBinding? = null
    /**
     * Set by the caller before onViewCreated, which copies it into mViewModel.product; the
     * wishlist toggle and later reads go through the ViewModel's copy of the reference.
     */
    var product: Product? = null
    lateinit var mViewModel: ProductDetailsViewModel
    var priceViews: Array<TextView?>? = null
    /**
     * Kept as a field so the scroll listener can ask it for the first visible image position.
     */
    var productLayoutManager: MiniProductDetailsLayoutManager? = null

    /**
     * Created on the first event 269 and reused afterwards through clearOptions and addOptions.
     */
    var variantAdapter: ProductVariantAdapter? = null
    var listener: SybenorEventListener? = null
    var selectedIndex = 0
    /**
     * Kept from event 277 so that event 269 can dismiss the sheet once a value is picked in it.
     */
    var variantBottomSheet: VariantBottomSheet? = null
    /**
     * Updated 50 ms after each scroll callback with the first visible image index, or 0 when there
     * is no layout manager.
     */
    var scrollPosition = 0
    /**
     * Positions 0, 1 and 2 match a variant's option1, option2 and option3. onEvent changes
     * isEnabled and isSelected on these Options' values in place.
     */
    var options: ArrayList<Options> = arrayListOf()

    /**
     * Current choice per option level, compared as strings with each variant's option1 to option3.
     * A null variant option becomes the text "null" through toString, so a product with one option
     * still matches with option2Value and option3Value equal to "null".
     */
    var option1Value: String = ""
    var option2Value: String = ""
    var option3Value: String = ""
    /**
     * Reset for every option value and set on the first variant that matches it, so later variants
     * no longer touch that value; matchFoundLevel3 does the same for the third level.
     */
    var matchFound = false
    var matchFoundLevel3 = false

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    lateinit var mGlide: RequestManager

    /**
     * Shows mViewModel.product.isWishlisted in the label and heart icon and also sends that state
     * to the ViewModel: a wishlisted product is added by productId with 1, any other is sent by
     * its wishlistItemId with 0. Because onViewCreated calls it once, the current state is sent
     * each time the view is shown. If the product or its flag is null, the !! throws and the catch
     * leaves the views unchanged.
     */
    fun updateWishlistButton() {
        try {
            if(mViewModel.product?.isWishlisted!!) {
                binding?.tvSave?.text = "Wishlisted"
                binding?.ivSave?.setImageDrawable(resources.getDrawable(R.drawable.ic_heart_liked, mContext.theme))
                binding?.ivSave?.setColorFilter(ContextCompat.getColor(mContext, R.color.purple_bg))
                mViewModel.addProductToWishlistById(mViewModel.productId, 1)
            } else {
                binding?.tvSave?.text = "Wishlist"
                binding?.ivSave?.setImageDrawable(resources.getDrawable(R.drawable.ic_heart, mContext.theme))
                binding?.ivSave?.setColorFilter(ContextCompat.getColor(mContext, R.color.purple_bg))
                mViewModel.addProductToWishlistById(mViewModel.product?.wishlistItemId, 0)
            }
        } catch (exc: Exception) {
            // errors while updating the wishlist state are ignored
        }
    }

    /**
     * The ViewModel is scoped to this fragment. mContext and mGlide are created here so that
     * onCreateView and onViewCreated can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProvider(this).get(ProductDetailsViewModel::class.java)

        mContext = requireContext()
        mGlide = Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.item_product_details_list, container, false)

        // Bind every required child view; the first missing one aborts with its resource name
        val btnAddCart = ViewBindings.findChildViewById<LinearLayout>(view, R.id.btn_add_cart)
        val actionsLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.buttonsLayout)
        val ivBrandLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.civBrandLogo)
        val divider = ViewBindings.findChildViewById<View>(view, R.id.divider1)
        val cardView = ViewBindings.findChildViewById<CardView>(view, R.id.frame_iv)
        val ivClose = ViewBindings.findChildViewById<ImageView>(view, R.id.ivClose)
        val ivSave = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_save)
        val ivShare = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_share)
        val llSave = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_save)
        val llSoldOut = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_sold_out)
        val rvColorVariants = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvColorVariants)
        val rvProducts = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_products)
        val sliderDots = ViewBindings.findChildViewById<LinearLayout>(view, R.id.sliderDots)
        val tag = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.tag)
        val tvPrice = ViewBindings.findChildViewById<RegTV>(view, R.id.tvActualPrice)
        val tvBrandName = ViewBindings.findChildViewById<RegTV>(view, R.id.tvBrandName2)
        val tvDiscountPercentage = ViewBindings.findChildViewById<BoldTV>(view, R.id.tvDiscountPercentage)
        val tvDiscountPrice = ViewBindings.findChildViewById<BoldTV>(view, R.id.tvDiscountPrice)
        val tvLink = ViewBindings.findChildViewById<BoldTV>(view, R.id.tvLink)
        val tvProductName = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tv_product_name)
        val tvHeading = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tvProductName)
        val tvSave = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tv_save)
        val view8 = ViewBindings.findChildViewById<View>(view, R.id.view8)

        // The checks run in this order, so when several views are missing the error names the
        // earliest one. For example, if both iv_save and tv_save are absent, it reports iv_save.
        val missingId = when {
            btnAddCart == null -> R.id.btn_add_cart
            actionsLayout == null -> R.id.buttonsLayout
            ivBrandLogo == null -> R.id.civBrandLogo
            divider == null -> R.id.divider1
            cardView == null -> R.id.frame_iv
            ivClose == null -> R.id.ivClose
            ivSave == null -> R.id.iv_save
            ivShare == null -> R.id.iv_share
            llSave == null -> R.id.ll_save
            llSoldOut == null -> R.id.ll_sold_out
            rvColorVariants == null -> R.id.rvColorVariants
            rvProducts == null -> R.id.rv_products
            sliderDots == null -> R.id.sliderDots
            tag == null -> R.id.tag
            tvPrice == null -> R.id.tvActualPrice
            tvBrandName == null -> R.id.tvBrandName2
            tvDiscountPercentage == null -> R.id.tvDiscountPercentage
            tvDiscountPrice == null -> R.id.tvDiscountPrice
            tvLink == null -> R.id.tvLink
            tvProductName == null -> R.id.tv_product_name
            tvHeading == null -> R.id.tvProductName
            tvSave == null -> R.id.tv_save
            view8 == null -> R.id.view8
            else -> {
                // The inflated root must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                val root = view as ConstraintLayout
                binding = ItemProductDetailsListBinding(root, btnAddCart, ivBrandLogo, root, ivClose,
                    ivSave, ivShare, llSave, llSoldOut, rvColorVariants, rvProducts, sliderDots, tag,
                    tvPrice, tvBrandName, tvDiscountPercentage, tvDiscountPrice, tvLink, tvProductName, tvSave)
                return root
            }
        }
        // Reached only when a branch above picked a missing id, because the else branch returns.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Dispatches on integer ids. 251 shares a snapshot, 252 shares a saved image, 269 applies an
     * option choice, 277 opens the variant sheet, and 37 and 331 replay the add-to-cart and save
     * clicks. Ids with no branch are ignored.
     */
    override fun onEvent(eventId: Int, data: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (eventId) {

            251 -> {
                // Without storage permission this only requests it, and nothing here shares
                // afterwards, so the user has to tap share again.
                if (!Utility.hasStoragePermissions(activity)) {
                    Utility.requestStoragePermissions(activity)
                } else {
                    val shareText = mViewModel.shareText

                    // The image path is the activity's external DCIM files directory plus
                    // product_image.jpeg. With no activity, toString on the null directory makes
                    // the path begin with "null".
                    val shareModel = LocalShareModel(
                        173,
                        165,
                        getActivity()?.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                            .toString() + "/product_image.jpeg",
                        shareText
                    )

                    // data must be an array whose first element is the view to capture; the share
                    // button passes the fragment's whole root view. Passing 252 and this listener
                    // matches the 252 branch, which expects a LocalShareModel.
                    val sharedView = (data as Array<Any>)[0] as View
                    Utility.saveViewAsImage(sharedView, 252, shareModel, this)
                    sharedView.requestLayout()
                }
            }

            // data is a list of the option level (0 to 2), the chosen value's name, and that
            // value's index within the level. onViewCreated sends [0, first value name, 0].
            269 -> {

                // close variant bottom sheet
                variantBottomSheet?.dismiss()

                val vButtonName = data as List<*>
                // The level picks which current value takes the tapped name. Other levels change
                // none of them, but the indexing below still uses the level.
                when (vButtonName[0] as Int) {
                    0 -> option1Value = vButtonName[1].toString()
                    1 -> option2Value = vButtonName[1].toString()
                    2 -> option3Value = vButtonName[1].toString()
                }
                try {
                    // Enable only the option values that exist in some product variant
                    if ((vButtonName[0] as Int) != 2){
                        // Only one of the three blocks runs, chosen by the number of options. A
                        // product with more than three options gets no enabling pass. Net effect
                        // for the first level: a value stays enabled only if some variant has it
                        // as option1. For example, variants Red and Blue against values [Red,
                        // Blue, Green] leave Green disabled.
                        if (options.size == 1) {
                            options[0].optionValues?.forEachIndexed { index, it ->

                                matchFound = false

                                for (i in mViewModel.getProductVariants()){

                                    if (!matchFound) {
                                        if (i?.option1 == it.optionName) {
                                            options[0].optionValues?.get(index)?.isEnabled = true
                                            // When the first value is available and there are at
                                            // least two, it becomes the only selected one and
                                            // option1Value follows it, unless the tap was in this
                                            // first level. The size check keeps index
                                            // + 1 in range.
                                            if (index == 0 && options[0].optionValues!!.size > 1 && (vButtonName[0] as Int) != 0) {
                                                options[0].optionValues?.forEach { op ->
                                                    op.isSelected = false
                                                }
                                                option1Value = options[0].optionValues!!.get(index).optionName!!
                                                options[0].optionValues!!.get(index).isSelected = true
                                                options[0].optionValues!!.get(index + 1).isSelected = false

                                            }
                                            matchFound = true
                                        } else if (i?.option1 != it.optionName) {
                                            options[0].optionValues?.get(index)?.isEnabled = false
                                            // If the first value has no variant, the selection and
                                            // option1Value move to the second value. If an earlier
                                            // variant differs but a later one matches, this runs
                                            // first and the match branch then undoes it. Example:
                                            // variants [Blue, Red], values [Red, Blue], tap on
                                            // level 1 ends with Red selected.
                                            if (index == 0 && options[0].optionValues!!.size > 1 && (vButtonName[0] as Int) != 0) {
                                                option1Value = options[0].optionValues!!.get(index + 1).optionName!!
                                                options[0].optionValues!!.get(index).isSelected = false
                                                options[0].optionValues!!.get(index + 1).isSelected = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The first-level pass repeats the single-option case. The second level
                        // then depends on option1Value as that pass left it.
                        if (options.size == 2) {
                            options[0].optionValues?.forEachIndexed { index, it ->

                                matchFound = false

                                for (i in mViewModel.getProductVariants()){

                                    if (!matchFound) {
                                        if (i?.option1 == it.optionName) {
                                            options[0].optionValues?.get(index)?.isEnabled = true
                                            if (index == 0 && options[0].optionValues!!.size > 1 && (vButtonName[0] as Int) != 0) {
                                                options[0].optionValues?.forEach { op ->
                                                    op.isSelected = false
                                                }
                                                option1Value = options[0].optionValues!!.get(index).optionName!!
                                                options[0].optionValues!!.get(index).isSelected = true
                                                options[0].optionValues!!.get(index + 1).isSelected = false

                                            }
                                            matchFound = true
                                        } else if (i?.option1 != it.optionName) {
                                            options[0].optionValues?.get(index)?.isEnabled = false
                                            if (index == 0 && options[0].optionValues!!.size > 1 && (vButtonName[0] as Int) != 0) {
                                                option1Value = options[0].optionValues!!.get(index + 1).optionName!!
                                                options[0].optionValues!!.get(index).isSelected = false
                                                options[0].optionValues!!.get(index + 1).isSelected = true
                                            }
                                        }
                                    }
                                }
                            }

                            options[1].optionValues?.forEachIndexed { index, it ->
                                matchFound = false
                                // Each value starts disabled so that values enabled under an
                                // earlier option1 choice do not stay enabled.
                                options[1].optionValues?.get(index)?.isEnabled = false

                                for (i in mViewModel.getProductVariants()){
                                    if (!matchFound) {
                                        // Variants under a different option1 neither enable nor
                                        // disable the value. A value with no variant under the
                                        // current option1 stays disabled.
                                        if (i?.option1 == option1Value && i?.option2 == it.optionName) {
                                            options[1].optionValues?.get(index)?.isEnabled = true
                                            // Unlike the first level, this auto-selection has no
                                            // check on the tapped level, so it also runs when the
                                            // tap was on the second level.
                                            if (index == 0 && options[1].optionValues!!.size > 1) {
                                                options[1].optionValues?.forEach { op ->
                                                    op.isSelected = false
                                                }
                                                option2Value = options[1].optionValues!!.get(index).optionName!!
                                                options[1].optionValues!!.get(index).isSelected = true
                                                options[1].optionValues!!.get(index + 1).isSelected = false

                                            }
                                            matchFound = true
                                        } else if (i?.option1 == option1Value && i?.option2 != it.optionName) {
                                            options[1].optionValues?.get(index)?.isEnabled = false
                                            if (index == 0 && options[1].optionValues!!.size > 1) {
                                                option2Value = options[1].optionValues!!.get(index + 1).optionName!!
                                                options[1].optionValues!!.get(index).isSelected = false
                                                options[1].optionValues!!.get(index + 1).isSelected = true
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        // The first two levels repeat the two-option case. The third level enables
                        // a value only if a variant has the current option1Value and option2Value
                        // together with that option3.
                        if (options.size == 3) {
                            options[0].optionValues?.forEachIndexed { index, it ->

                                matchFound = false

                                for (i in mViewModel.getProductVariants()){

                                    if (!matchFound) {
                                        if (i?.option1 == it.optionName) {
                                            options[0].optionValues?.get(index)?.isEnabled = true
                                            if (index == 0 && options[0].optionValues!!.size > 1 && (vButtonName[0] as Int) != 0) {
                                                options[0].optionValues?.forEach { op ->
                                                    op.isSelected = false
                                                }
                                                option1Value = options[0].optionValues!!.get(index).optionName!!
                                                options[0].optionValues!!.get(index).isSelected = true
                                                options[0].optionValues!!.get(index + 1).isSelected = false

                                            }
                                            matchFound = true
                                        } else if (i?.option1 != it.optionName) {
                                            options[0].optionValues?.get(index)?.isEnabled = false
                                            if (index == 0 && options[0].optionValues!!.size > 1 && (vButtonName[0] as Int) != 0) {
                                                option1Value = options[0].optionValues!!.get(index + 1).optionName!!
                                                options[0].optionValues!!.get(index).isSelected = false
                                                options[0].optionValues!!.get(index + 1).isSelected = true
                                            }
                                        }
                                    }
                                }
                            }

                            options[1].optionValues?.forEachIndexed { index, it ->
                                matchFound = false
                                options[1].optionValues?.get(index)?.isEnabled = false

                                for (i in mViewModel.getProductVariants()){
                                    if (!matchFound) {
                                        if (i?.option1 == option1Value && i?.option2 == it.optionName) {
                                            options[1].optionValues?.get(index)?.isEnabled = true
                                            if (index == 0 && options[1].optionValues!!.size > 1) {
                                                options[1].optionValues?.forEach { op ->
                                                    op.isSelected = false
                                                }
                                                option2Value = options[1].optionValues!!.get(index).optionName!!
                                                options[1].optionValues!!.get(index).isSelected = true
                                                options[1].optionValues!!.get(index + 1).isSelected = false

                                            }
                                            matchFound = true
                                        } else if (i?.option1 == option1Value && i?.option2 != it.optionName) {
                                            options[1].optionValues?.get(index)?.isEnabled = false
                                            if (index == 0 && options[1].optionValues!!.size > 1) {
                                                option2Value = options[1].optionValues!!.get(index + 1).optionName!!
                                                options[1].optionValues!!.get(index).isSelected = false
                                                options[1].optionValues!!.get(index + 1).isSelected = true
                                            }
                                        }
                                    }
                                }
                            }

                            options[2].optionValues?.forEachIndexed { index, it ->
                                matchFoundLevel3 = false
                                options[2].optionValues?.get(index)?.isEnabled = false

                                for (i in mViewModel.getProductVariants()){
                                    if (!matchFoundLevel3) {
                                        if (i?.option1 == option1Value && i?.option2 == option2Value && i?.option3 == it.optionName) {
                                            options[2].optionValues?.get(index)?.isEnabled = true
                                            // This level changes only isSelected, and option3Value
                                            // keeps the value set from a tap or from the first
                                            // variant.
                                            if (index == 0 && options[2].optionValues!!.size > 1) {
                                                options[2].optionValues?.forEach { op ->
                                                    op.isSelected = false
                                                }
                                                options[2].optionValues!!.get(index).isSelected = true
                                                options[2].optionValues!!.get(index + 1).isSelected = false

                                            }
                                            matchFoundLevel3 = true
                                        } else if (i?.option1 == option1Value && i?.option2 == option2Value && i?.option3 != it.optionName) {
                                            options[2].optionValues?.get(index)?.isEnabled = false
                                            if (index == 0 && options[2].optionValues!!.size > 1) {
                                                options[2].optionValues!!.get(index).isSelected = false
                                                options[2].optionValues!!.get(index + 1).isSelected = true
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }

                    // After the recomputation, the tapped level gets exactly one selected value,
                    // at the tapped index. This overrides any auto-selection on that level. An
                    // index out of range throws here, and the catch below logs it.
                    options[vButtonName[0] as Int].optionValues!!.forEach {
                        it.isSelected = false
                    }
                    options[vButtonName[0] as Int].optionValues?.get(vButtonName[2] as Int)?.isSelected = true



                    // The adapter gets a new list that holds the same Options objects, so later
                    // in-place flag changes reach it before addOptions refreshes it.
                    if(variantAdapter == null) {
                        variantAdapter = ProductVariantAdapter(ArrayList<Options?>(options), mGlide, this, mContext, vButtonName[2] as Int)
                        binding?.rvColorVariants?.apply {
                            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                            variantAdapter?.let { adapter = it }
                        }
                    } else {
                        variantAdapter?.clearOptions()
                        variantAdapter?.addOptions(ArrayList<Options?>(options), vButtonName[0] as Int, vButtonName[2] as Int)

                    }

                } catch (e: Exception) {

                    // Any failed cast, !! or index in this block is logged, and the variant lookup
                    // below still runs.
                    ExceptionLogger.getLogger(MiniProductDetailsFragment::class.java).logException(e)
                }


                // Picks the variant whose three options, as strings, equal the current values. The
                // loop does not stop, so if several match the last one is set, and if none match
                // the previous selection stays.
                mViewModel.getProductVariants().forEach {
                    if (it.option1.toString() == option1Value && it.option2.toString() == option2Value && it.option3.toString() == option3Value) {
                        mViewModel.setSelectedVariant(it)
                    }
                }
            }

            37 -> {
                // callOnClick runs the listener set in onViewCreated, if there is one, as if the
                // view were tapped.
                binding?.btnAddCart?.callOnClick()
            }
            331 -> {
                binding?.llSave?.callOnClick()
            }
            // Handler() uses the current thread's looper, so sharing runs after this call returns.
            252 -> Handler().post { Utility.shareImage(activity, data as LocalShareModel) }

            277 -> {
                // data holds the position handed to VariantBottomSheet and the option level whose
                // values the sheet lists. A level with null values shows no sheet.
                val vButtonPosition: List<Int> = data as List<Int>
                val optionListSize = options[vButtonPosition[1]].optionValues
                optionListSize?.also {
                    variantBottomSheet = VariantBottomSheet(vButtonPosition[0], this, it)
                    variantBottomSheet?.show(childFragmentManager, "VariantBottomSheet")
                }

            }
        }
    }

    /**
     * The order matters: the ViewModel receives the product before the views and option state are
     * filled. The wishlist state is sent, the clicks are wired, and then event 269 makes the
     * initial variant selection.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each analyticsData emission refreshes only the save label, reading the flag from
        // mViewModel.product.
        mViewModel.analyticsData.observe(viewLifecycleOwner) {
            binding?.tvSave?.text = if (mViewModel.product?.isWishlisted == true) "Wishlisted" else "Wishlist"
        }

        mViewModel.product = product
        mViewModel.productId = product?.productId
        mViewModel.fetchProductDetails()

        // A missing logo view makes the !! throw, and the catch leaves no logo. The quarter-size
        // thumbnail and the placeholder show while the full image loads.
        try {
            mGlide.load(product?.brandDetails?.proPicUrl).thumbnail(0.25f)
                .placeholder(mContext.resources.getDrawable(R.drawable.product_ph, mContext.theme))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding?.ivBrandLogo!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // "15" shows "15% Off", while "0" and an empty string clear the text. A null percentage
        // leaves the layout's text untouched.
        product?.discountPercentage?.let { discountPercentage ->
            if (discountPercentage.isNotEmpty()) {
                if (!product?.discountPercentage.equals("0", false)) {
                    binding?.tvDiscountPercentage?.text = product?.discountPercentage + "% Off"
                } else {
                    binding?.tvDiscountPercentage?.text = ""
                }
            } else {
                binding?.tvDiscountPercentage?.text = ""
            }
        }

        // A null productImageList makes the !! throw, and the catch then leaves the list with no
        // adapter and no scroll listener. This layout manager refuses horizontal scrolling, so the
        // user cannot swipe the images.
        try {
            productLayoutManager = MiniProductDetailsLayoutManager(requireContext())
            binding?.rvProducts?.layoutManager = productLayoutManager
            binding?.rvProducts?.adapter =
                ProductImageAdapter(mGlide, ArrayList(product?.productImageList!!), mContext, true)

            binding?.rvProducts?.smoothScrollToPosition(0)

            binding?.rvProducts?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Each scroll callback posts its own delayed read, so after a burst of
                    // callbacks the last read decides scrollPosition.
                    Handler().postDelayed({
                        scrollPosition = productLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    }, 50L)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding?.tvProductName?.text = product?.productName
        binding?.tvPrice?.text = product?.getPrice()
        binding?.tvDiscountPrice?.text = product?.discountPrice
        binding?.tvBrandName?.text = product?.brandDetails?.brandName

        // Set Options
        product?.options?.let {
            // Both lists are built from the same source, so they share the Options objects. Flag
            // changes made in onEvent show through mViewModel.options too.
            mViewModel.options = ArrayList(it)
            options = ArrayList(it)
        }

        product?.productVariants?.let {
            mViewModel.productVariants = ArrayList(it)
            // Seeds the selection from the first variant. Missing options become "null", as
            // described at the fields. The initial event 269 then replaces option1Value with the
            // first value of the first option.
            if (mViewModel.productVariants.size > 0) {
                option1Value = mViewModel.productVariants[0]?.option1.toString()
                option2Value = mViewModel.productVariants[0]?.option2.toString()
                option3Value = mViewModel.productVariants[0]?.option3.toString()
            }
        }

        mViewModel.trackEvent("WISH_LIST_PRODUCT", null)
        // Besides setting the label and icon, this sends the current wishlist state to the
        // ViewModel once on display.
        updateWishlistButton()

        mViewModel.product?.let { p ->
            binding?.tvDiscountPrice?.text = p.discountPrice
            binding?.tvPrice?.text = p.getPrice()
            binding?.tvPrice?.addStrikeThrough()
            p.variantId
            // The sold-out banner is shown only when outStock is true; false or null leave it as
            // the layout has it.
            if (p.outStock == true) {
                Utility.showViews(binding?.llSoldOut)
            }
        }

        // The underline flag is added to the existing paint flags rather than replacing them.
        binding?.tvLink?.paintFlags = binding?.tvLink?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG

        binding?.tvLink?.setOnClickListener(MiniProductDetailsClickListener(this, 0))
        binding?.llSave?.setOnClickListener {
            // A null flag counts as false, so the first tap marks the product as wishlisted.
            // updateWishlistButton then shows and sends the new state.
            mViewModel.product?.let { p -> p.isWishlisted = !(p.isWishlisted ?: false) }
            updateWishlistButton()
        }
        binding?.btnAddCart?.setOnClickListener(MiniProductDetailsClickListener(this, 2))
        binding?.tag?.setOnClickListener(MiniProductDetailsClickListener(this, 3))
        // Sharing captures the fragment's whole root view through event 251.
        binding?.ivShare?.setOnClickListener { onEvent(251, arrayOf<Any>(requireView())) }

        // The initial event 269 uses level 0, so the first-level auto-selection is skipped and the
        // first value is marked selected. The lower levels are still filtered against it. With no
        // options, the variant list is hidden.
        if (mViewModel.options.size > 0) {
            onEvent(269, listOf(0, mViewModel.options[0]?.optionValues!![0].optionName, 0))
        } else {
            Utility.hideViews(binding?.rvColorVariants)
        }

        // Closing goes through the activity's back handling rather than removing the fragment
        // directly.
        binding?.ivClose?.setOnClickListener { requireActivity().onBackPressed() }
    }

    companion object
}
