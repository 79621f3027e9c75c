/*
 * Shows a product in a bottom sheet and lets the user pick one value for each of its options,
 * keeping the picked combination in step with a real product variant. onViewCreated copies the
 * product into a ProductDetailsViewModel, fills the header views and then fires a simulated pick
 * of the first option's first value through onEvent, which also builds the option list adapter.
 * Each pick (event 269) recomputes which option values are enabled and selected by scanning the
 * variants, stores the pick in selectedOption1 to selectedOption3, hands the variant matching
 * those strings to the view model and redraws the option rows. The view model's variantData drives
 * showVariant, addedToCartData closes the sheet, and every dismissal reports event 224 back to the
 * listener.
 */
package com.sybenor.bucketlist.cart

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.listeners2.VariantSheetClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.databinding.BottomsheetVaritantDetailsBinding
import com.sybenor.bucketlist.models.server.OptionsValues
import com.sybenor.bucketlist.models.server.Options
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductVariants
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.product.ProductVariantAdapter
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A sheet built with the no-argument constructor has product and mListener unset; both must be set
 * before the sheet is shown, because onViewCreated reads product and onDismiss reads mListener.
 */
class BottomSheetVariantDetails() : BottomSheetDialogFragment(), SybenorEventListener {

    /**
     * Its variants and options must be non-null and non-empty by the time the view is created, or
     * the !! and index reads in onViewCreated throw.
     */
    lateinit var product: Product
    lateinit var mListener: SybenorEventListener

    /**
     * Sets both lateinit fields after the primary constructor runs; nothing else in this class
     * assigns them.
     */
    constructor(product: Product, mListener: SybenorEventListener) : this() {
        this.product = product
        this.mListener = mListener
    }

    /**
     * Set in onCreateView; reads below go through ?. except the Glide targets, which use !! and so
     * need the view to exist.
     */
    private var binding: BottomsheetVaritantDetailsBinding? = null
    lateinit var mViewModel: ProductDetailsViewModel
    private lateinit var mContext: Context
    private lateinit var mGlide: RequestManager
    /**
     * Current value name for each option, compared as strings against variant option fields. They
     * are seeded from the first variant, and a null option there becomes the text "null" through
     * the string template.
     */
    var selectedOption1: String = ""
    var selectedOption2: String = ""
    var selectedOption3: String = ""
    /**
     * Stop flags for the variant scans in onEvent: reset before each option value, and once set
     * the remaining variants for that value are skipped.
     */
    private var variantMatched: Boolean = false
    private var thirdOptionMatched: Boolean = false
    /**
     * Holds the same Options objects as mViewModel.options, since both lists are built from
     * product.options, so isEnabled and isSelected flags changed here are visible through both.
     */
    private var options: ArrayList<Options> = arrayListOf()
    /**
     * Created by the first 269 event and cleared and refilled on later ones.
     */
    var variantAdapter: ProductVariantAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system restores has lost its product and listener, so it closes itself.
        if (savedInstanceState != null) dismiss()
        // Scoped to this fragment, so each sheet has its own view model state.
        mViewModel=ViewModelProvider(this).get(ProductDetailsViewModel::class.java)
        mContext = requireContext()
        mGlide = Glide.with(mContext)
    }

    companion object{
        const val ZERO:Int = 0
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the root must be a NestedScrollView or the
        // cast when the binding is built throws.
        val rootView = inflater.inflate(
                R.layout.bottomsheet_varitant_details, container, false)
        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        val tvAction = requireChild<MediumBoldTV>(R.id.tv_action)
        // Looked up only to check that it exists and not kept in the binding; the same holds for
        // the product card, the selected-variants layout and view8 below.
        requireChild<ConstraintLayout>(R.id.cl_product)
        val clRoot = requireChild<ConstraintLayout>(R.id.cl_root)
        val clRoot1 = requireChild<ConstraintLayout>(R.id.cl_root1)
        val clRoot2 = requireChild<ConstraintLayout>(R.id.cl_root2)
        requireChild<CardView>(R.id.cv_product_image)
        val ivProduct1 = requireChild<ImageView>(R.id.iv_product_1)
        val ivProductImage = requireChild<ImageView>(R.id.iv_product_image)
        val ivVariant = requireChild<CircleImageView>(R.id.iv_variant)
        requireChild<LinearLayout>(R.id.ll_selected_variants)
        val llSoldOut = requireChild<RelativeLayout>(R.id.ll_sold_out)
        val rvColorVariants = requireChild<RecyclerView>(R.id.rvColorVariants)
        val tvActualPrice = requireChild<RegTV>(R.id.tv_actual_price)
        val tvBrandName = requireChild<RegTV>(R.id.tv_brand_name)
        val tvDiscountP = requireChild<MediumBoldTV>(R.id.tv_discount_p)
        val tvDiscountPrice = requireChild<MediumBoldTV>(R.id.tv_discount_price)
        val tvProductName = requireChild<RegTV>(R.id.tv_product_name)
        val tvVariant = requireChild<RegTV>(R.id.tvVariant)
        val tvVariant1 = requireChild<RegTV>(R.id.tvVariant1)
        val tvVariant2 = requireChild<RegTV>(R.id.tvVariant2)
        val vDivider = requireChild<View>(R.id.v_divider)
        requireChild<View>(R.id.view8)
        // The root and the kept views are passed by position, so this argument order must follow
        // the binding class's constructor.
        binding = BottomsheetVaritantDetailsBinding(rootView as NestedScrollView,
                tvAction,
                clRoot,
                clRoot1,
                clRoot2,
                ivProduct1,
                ivProductImage,
                ivVariant,
                llSoldOut,
                rvColorVariants,
                tvActualPrice,
                tvBrandName,
                tvDiscountP,
                tvDiscountPrice,
                tvProductName,
                tvVariant,
                tvVariant1,
                tvVariant2,
                vDivider)
        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whichever path closed the sheet (add-to-cart result, the close
        // image or the user), so the listener receives 224 each time.
        mListener.onEvent(224,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to the view lifecycle; an add-to-cart result closes the sheet and
        // each new variant updates price and stock.
        mViewModel.addedToCartData.observe(viewLifecycleOwner) { dismiss() }
        mViewModel.variantData.observe(viewLifecycleOwner) { showVariant(it) }

        // The view model gets new list objects around the same elements; the !! reads throw when
        // the product has no variants or no options.
        mViewModel.productId = product.productId
        mViewModel.brandId = product.brandDetails?.brandId
        mViewModel.product = product
        mViewModel.productVariants = ArrayList<ProductVariants?>(product.productVariants!!)
        mViewModel.options = ArrayList<Options?>(product.options!!)
        options.addAll(product.options!!)
        // The first variant seeds the selection, so productVariants must be non-empty. The variant
        // match in onEvent stringifies variant fields the same way, so a missing option seeded as
        // "null" still matches variants whose field is null.
        selectedOption1 = "${mViewModel.productVariants[0]!!.option1}"
        selectedOption2 = "${mViewModel.productVariants[0]!!.option2}"
        selectedOption3 = "${mViewModel.productVariants[0]!!.option3}"
        binding?.tvProductName?.text = product.productName
        binding?.tvActualPrice?.text = product.price
        // Strikes through the list price; showVariant later replaces this text and strikes it
        // again.
        binding?.tvActualPrice?.addStrikeThrough()
        binding?.tvDiscountPrice?.text = product.discountPrice
        binding?.tvBrandName?.text = product.brandDetails?.brandName

        // With no discount percentage the divider and the percentage label are hidden instead of
        // left empty.
        product.discountPercentage?.let {
            Utility.showViews(binding?.vDivider, binding?.tvDiscountP)
            binding?.tvDiscountP?.text = "$it"
        } ?: run {
            Utility.hideViews(binding?.vDivider, binding?.tvDiscountP)
        }

        // Only the first image URL is loaded; an empty or missing list leaves the image view as
        // inflated.
        product.productImageList?.let {
            it.firstOrNull()?.let { imageUrl -> mGlide.load(imageUrl)
                .into(binding!!.ivProductImage) }
        }

        // Fills the option rows from the seeded selection before any pick has run.
        updateOptionViews()
        // Shows the first variant's price and stock at once; later changes arrive through the
        // variantData observer.
        showVariant(mViewModel.productVariants[0]!!)

        // Simulates a pick of the first value of the first option, which computes the enabled and
        // selected flags and creates the adapter. The first option must have at least one value,
        // or building this list throws before onEvent runs.
        onEvent(269, listOf(0, mViewModel.options[0]!!.optionValues!![0].optionName,0))

        binding?.tvAction?.setOnClickListener(VariantSheetClickListener(this, 0))

        // Tapping this image closes the sheet, which still reports 224 through onDismiss.
        binding?.ivProduct1?.setOnClickListener { dismiss() }
    }

    /**
     * Values of one option from the local list; throws when that option has no values.
     */
    private fun valuesAt(index: Int): List<OptionsValues> = options[index].optionValues!!

    /**
     * Image URL of the first option's value named selectedOption1, or null when none matches. It
     * always reads the first option, whatever that option is named.
     */
    private fun selectedImageUrl(): String? = mViewModel.options[0]!!.optionValues
        ?.firstOrNull { it.optionName == selectedOption1 }?.imageUrl

    /**
     * Writes the current selection into three rows: clRoot (name plus image), clRoot1 (name only)
     * and clRoot2. It only hides rows and never shows one again, and it changes nothing for zero
     * or more than three options.
     */
    private fun updateOptionViews() {
        if(mViewModel.options.size == 1){
            // A single option goes in the image row only when it is named "Color"; any other name
            // goes in the plain row clRoot1.
            when(mViewModel.options[0]!!.optionName.toString()){
                "Color"->{
                    Utility.hideViews(binding?.clRoot1)
                    Utility.hideViews(binding?.clRoot2)
                    binding?.tvVariant?.text = selectedOption1
                    mGlide.load(selectedImageUrl()).into(binding!!.ivVariant)
                }
                else->{
                    Utility.hideViews(binding?.clRoot)
                    Utility.hideViews(binding?.clRoot2)
                    binding?.tvVariant1?.text = selectedOption1
                }
            }
        }else if (mViewModel.options.size == 2){
            // With two options the first goes in clRoot or clRoot1 by the same "Color" rule, and
            // the second always in clRoot2.
            when(mViewModel.options[0]!!.optionName.toString()){
                "Color"->{
                    Utility.hideViews(binding?.clRoot1)
                    binding?.tvVariant?.text = selectedOption1
                    mGlide.load(selectedImageUrl()).into(binding!!.ivVariant)
                }
                else->{
                    Utility.hideViews(binding?.clRoot)
                    binding?.tvVariant1?.text = selectedOption1
                }
            }
            binding?.tvVariant2?.text = selectedOption2
        }else if (mViewModel.options.size == 3){
            // With three options all rows stay visible and the image row shows the first option's
            // image whatever that option is named.
            mGlide.load(selectedImageUrl()).into(binding!!.ivVariant)
            binding?.tvVariant?.text = selectedOption1
            binding?.tvVariant1?.text = selectedOption2
            binding?.tvVariant2?.text = selectedOption3
        }
    }

    /**
     * Handles only the 269 pick event; any other event code does nothing.
     */
    override fun onEvent(event: Int, data: Any?) {
        when(event){
            // An option value was picked: [option index, value name, value position]
            269->{
                // data must be a List whose elements 0 and 2 are Int. These casts sit outside the
                // try, so a wrong shape throws here instead of being logged.
                val event = data as List<*>
                try {
                            // A pick on the third option skips this whole recomputation; only that
                            // option's selected flags are changed below.
                            if (event[0] as Int != 2) {
                                // Option 0 pass, the same in each size branch: a value is enabled
                                // if any variant has it as option1. For value 0 with more than one
                                // value, each mismatching variant before the first match selects
                                // value 1, and a match selects value 0 and sets selectedOption1 to
                                // it. Example: values [Red, Blue], variants [Blue/M, Red/S]:
                                // Blue/M disables Red and selects Blue, then Red/S enables Red and
                                // selects it again.
                                if (options.size == 1) {
                                    options[0].optionValues?.forEachIndexed { index, optionValue ->
                                        variantMatched = false
                                        mViewModel.getProductVariants().forEach {
                                            if (!variantMatched) {
                                                    if (it.option1 == optionValue.optionName) {
                                                        valuesAt(0)[index].isEnabled = true
                                                        if(index==0) {
                                                            if (valuesAt(0).size > 1) {
                                                                valuesAt(0).forEach {
                                                                    it.isSelected = false
                                                                }
                                                                selectedOption1 = valuesAt(0)[index].optionName!!
                                                                valuesAt(0)[index].isSelected = true
                                                                valuesAt(0)[index + 1].isSelected = false
                                                            }
                                                        }
                                                        variantMatched = true
                                                    } else if (it.option1 != optionValue.optionName) {
                                                        // If no variant carries the first value, this is its
                                                        // final state: disabled, with the second value
                                                        // selected and named in selectedOption1.
                                                        valuesAt(0)[index].isEnabled = false
                                                        if(index==0) {
                                                            if (valuesAt(0).size > 1) {
                                                                selectedOption1 =
                                                                    valuesAt(0)[index + 1].optionName!!
                                                                valuesAt(0)[index].isSelected = false
                                                                valuesAt(0)[index + 1].isSelected = true
                                                            }
                                                        }
                                                    }
                                            }
                                        }
                                    }
                                }
                                // Two options: the option 0 pass as above, then option 1 judged
                                // only against variants sharing the current selectedOption1.
                                if (options.size == 2) {
                                    options[0].optionValues?.forEachIndexed { index, optionValue ->
                                        variantMatched = false
                                        mViewModel.getProductVariants().forEach {
                                            if (!variantMatched) {
                                                if (it.option1 == optionValue.optionName) {
                                                    valuesAt(0)[index].isEnabled = true
                                                    if(index==0) {
                                                        if (valuesAt(0).size > 1) {
                                                            valuesAt(0).forEach {
                                                                it.isSelected = false
                                                            }
                                                            selectedOption1 = valuesAt(0)[index].optionName!!
                                                            valuesAt(0)[index].isSelected = true
                                                            valuesAt(0)[index + 1].isSelected = false
                                                        }
                                                    }
                                                    variantMatched = true
                                                } else if (it.option1 != optionValue.optionName) {
                                                    valuesAt(0)[index].isEnabled = false
                                                    if(index==0) {
                                                        if (valuesAt(0).size > 1) {
                                                            selectedOption1 =
                                                                valuesAt(0)[index + 1].optionName!!
                                                            valuesAt(0)[index].isSelected = false
                                                            valuesAt(0)[index + 1].isSelected = true
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The option 0 pass may have replaced selectedOption1 with its
                                    // default, so a pick on option 0 is restored here before
                                    // option 1 is judged against it; for a pick on option 1 the
                                    // value from the pass stands.
                                    if (event[0] as Int == 0) selectedOption1 = event[1].toString()
                                    options[1].optionValues?.forEachIndexed {index,optionValue ->
                                            variantMatched = false
                                            mViewModel.getProductVariants().forEach {
                                                if (!variantMatched) {
                                                    // Variants with a different option1 fall through
                                                    // both branches and change nothing. Example:
                                                    // selectedOption1 Red, variants Red/S and Blue/M: S
                                                    // is enabled, while M is disabled by Red/S and never
                                                    // enabled again, because Blue/M is ignored.
                                                    if (it.option1 == selectedOption1 && it.option2 == optionValue.optionName) {
                                                        valuesAt(1)[index].isEnabled = true
                                                        if (index == 0) {
                                                            if (valuesAt(1).size > 1) {
                                                                valuesAt(1).forEach {
                                                                    it.isSelected = false
                                                                }
                                                                // selectedOption2 defaults to the first value when
                                                                // some variant with selectedOption1 has it; when
                                                                // such a variant rejects it and none accepts it, the
                                                                // second value is taken instead.
                                                                selectedOption2 = valuesAt(1)[index].optionName!!
                                                                valuesAt(1)[index].isSelected = true
                                                                valuesAt(1)[index + 1].isSelected = false
                                                            }
                                                        }
                                                        variantMatched = true
                                                    } else if (it.option1 == selectedOption1 && it.option2 != optionValue.optionName) {
                                                        valuesAt(1)[index].isEnabled = false
                                                        if (index == 0) {
                                                            if (valuesAt(1).size > 1) {
                                                                selectedOption2 =
                                                                    valuesAt(1)[index + 1].optionName!!
                                                                valuesAt(1)[index].isSelected = false
                                                                valuesAt(1)[index + 1].isSelected = true
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                    }
                                }
                                // Three options: passes for options 0 and 1 as above, then option
                                // 2 judged only against variants matching both current selections.
                                if(options.size==3){
                                    options[0].optionValues?.forEachIndexed { index, optionValue ->
                                        variantMatched = false
                                        mViewModel.getProductVariants().forEach {
                                            if (!variantMatched) {
                                                if (it.option1 == optionValue.optionName) {
                                                    valuesAt(0)[index].isEnabled = true
                                                    if(index==0) {
                                                        if (valuesAt(0).size > 1) {
                                                            valuesAt(0).forEach {
                                                                it.isSelected = false
                                                            }
                                                            selectedOption1 = valuesAt(0)[index].optionName!!
                                                            valuesAt(0)[index].isSelected = true
                                                            valuesAt(0)[index + 1].isSelected = false
                                                        }
                                                    }
                                                    variantMatched = true
                                                } else if (it.option1 != optionValue.optionName) {
                                                    valuesAt(0)[index].isEnabled = false
                                                    if(index==0) {
                                                        if (valuesAt(0).size > 1) {
                                                            selectedOption1 =
                                                                valuesAt(0)[index + 1].optionName!!
                                                            valuesAt(0)[index].isSelected = false
                                                            valuesAt(0)[index + 1].isSelected = true
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Same restore of a picked first value as in the two-option
                                    // branch.
                                    if (event[0] as Int == 0) selectedOption1 = event[1].toString()
                                    options[1].optionValues?.forEachIndexed { index, optionValue ->
                                        variantMatched = false
                                        mViewModel.getProductVariants().forEach {
                                            if (!variantMatched) {
                                                if (it.option1 == selectedOption1 && it.option2 == optionValue.optionName) {
                                                    valuesAt(1)[index].isEnabled = true
                                                    if(index==0) {
                                                        if (valuesAt(1).size > 1) {
                                                            valuesAt(1).forEach {
                                                                it.isSelected = false
                                                            }
                                                            selectedOption2 =
                                                                valuesAt(1)[index].optionName!!
                                                            valuesAt(1)[index].isSelected = true
                                                            valuesAt(1)[index + 1].isSelected = false
                                                        }
                                                    }
                                                    variantMatched = true
                                                } else if (it.option1 == selectedOption1 && it.option2 != optionValue.optionName) {
                                                    valuesAt(1)[index].isEnabled = false
                                                    if(index==0) {
                                                        if (valuesAt(1).size > 1) {
                                                            selectedOption2 =
                                                                valuesAt(1)[index + 1].optionName!!
                                                            valuesAt(1)[index].isSelected = false
                                                            valuesAt(1)[index + 1].isSelected = true
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // This pass sets flags only; selectedOption3 is not touched,
                                    // so it keeps its last picked or seeded value.
                                    options[2].optionValues?.forEachIndexed { index, optionValue ->
                                        thirdOptionMatched = false
                                        mViewModel.getProductVariants().forEach {
                                            if (!thirdOptionMatched) {
                                                // Uses thirdOptionMatched instead of variantMatched,
                                                // with the same stop-after-first-match rule.
                                                if (it.option1 == selectedOption1 && it.option2 == selectedOption2 && it.option3 == optionValue.optionName) {
                                                    valuesAt(2)[index].isEnabled = true
                                                    if (index == 0) {
                                                        if (valuesAt(2).size > 1) {
                                                            valuesAt(2).forEach {
                                                                it.isSelected = false
                                                            }
                                                            valuesAt(2)[index].isSelected = true
                                                            valuesAt(2)[index + 1].isSelected = false
                                                        }
                                                    }
                                                    thirdOptionMatched = true
                                                } else if (it.option1 == selectedOption1 && it.option2 == selectedOption2 && it.option3 != optionValue.optionName) {
                                                    valuesAt(2)[index].isEnabled = false
                                                    if (index == 0) {
                                                        if (valuesAt(2).size > 1) {
                                                            valuesAt(2)[index].isSelected = false
                                                            valuesAt(2)[index + 1].isSelected = true
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // For the picked option all selected flags are cleared and only the
                            // value at the picked position is set, overriding the defaults chosen
                            // above. An option index or position out of range throws here and is
                            // logged by the catch.
                            options[event[0] as Int].optionValues!!.forEach {
                                it.isSelected = false
                            }
                            options[event[0] as Int].optionValues?.get(event[2] as Int)?.isSelected = true
                            // The first event, the one simulated in onViewCreated, builds the
                            // adapter; later events clear it and pass it the updated options with
                            // the picked option index and position.
                            if (variantAdapter == null) {
                                // The cast to ArrayList<Options?> succeeds at run time because
                                // generic types are erased; the adapter gets the same list whose
                                // flags are changed here, and this sheet as its listener.
                                variantAdapter = ProductVariantAdapter(options as ArrayList<Options?>,mGlide,this,mContext,event[2]as Int, true)
                                // Vertical scrolling is turned off for the list, so it does not
                                // scroll by itself inside the NestedScrollView root.
                                var mLayoutManager: LinearLayoutManager = object : LinearLayoutManager(mContext){
                                    override fun canScrollVertically(): Boolean {
                                        return false
                                    }
                                }
                                binding?.rvColorVariants?.layoutManager = mLayoutManager
                                binding?.rvColorVariants?.adapter = variantAdapter
                            } else {
                                variantAdapter?.clearOptions()
                                variantAdapter?.addOptions(options as ArrayList<Options?>,event[0] as Int,event[2] as Int)
                            }

                }catch (e:Exception){
                                // A failure in the recomputation is logged, and the handler still
                                // goes on to store the pick and look up the variant.
                                ExceptionLogger.create(this::class.java).logException(e)
                            }
                // The pick is taken after the loops above, so it stands over their default
                // selection (the first available value).
                    when(event[0] as Int) {
                        0 -> selectedOption1 = event[1].toString()
                        1 -> selectedOption2 = event[1].toString()
                        2 -> selectedOption3 = event[1].toString()
                    }
                // Finds a variant whose three stringified options equal the selections; each match
                // is passed on, so with duplicates the last one wins, and with no match
                // setSelectedVariant is not called. Example: for a two-option product
                // selectedOption3 holds the seeded "null", and a variant whose option3 is null
                // also prints as "null", so it can match.
                mViewModel.getProductVariants().forEach {
                    if ("${it.option1}" == selectedOption1 && "${it.option2}" == selectedOption2 && "${it.option3}" == selectedOption3) {
                        mViewModel.setSelectedVariant(it)
                    }
                }
                // Redraws the rows from the updated selection strings; the list itself was
                // refreshed through the adapter above.
                updateOptionViews()
            }
        }
    }

    /**
     * Shows one variant's prices and stock state; called from onViewCreated and by the variantData
     * observer.
     */
    private fun showVariant(variant: ProductVariants) {

        binding?.tvDiscountPrice?.text = variant.discountPrice
        binding?.tvActualPrice?.text = variant.price
        binding?.tvActualPrice?.addStrikeThrough()
        // A null out_stock counts as in stock.
        if (variant.out_stock == true) {
            Utility.hideViews((binding?.tvAction))
            Utility.showViews((binding?.llSoldOut))
        } else {
            Utility.showViews((binding?.tvAction))
            Utility.hideViews((binding?.llSoldOut))
        }
        variant.variantId
        // Repeats the stock check, and since it runs last it sets the final state: out of stock
        // passes the action text to makeViewsInvisible instead of hideViews, while in stock gives
        // the same result as the first check.
        if (variant.out_stock == true) {
            Utility.showViews(binding?.llSoldOut)
            Utility.makeViewsInvisible(binding?.tvAction)
        } else {
            Utility.showViews(binding?.tvAction)
            Utility.hideViews(binding?.llSoldOut)
        }
    }
}
