/*
 * Shows one product, fetched by productId and brandId. onCreate gets the view models, and
 * onViewCreated registers the LiveData observers and click listeners before it starts the request,
 * so every result has an observer waiting. The bind methods here fill in the prices, images,
 * indicator dots and variant list. Option picks arrive through onEvent and are matched against the
 * view model's variants. Other events go up to the hosting activity, which must implement
 * SybenorEventListener.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.product.callbacks.ProductDetailsObserver as ProductBindObserver
import app.product.listeners.ProductDetailsClickListener
import app.product.listeners.ProductDetailsObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.OrderSummaryViewModel
import com.sybenor.bucketlist.databinding.FragProductDetailsBinding
import com.sybenor.bucketlist.models.server.Options
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductVariants
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.newPost.products.ProductImageAdapter
import com.sybenor.bucketlist.tagsInnerPage.BrandProductViewModel
import com.sybenor.bucketlist.utils.Utility

/**
 * The product page (MainActivity indices 40, 56, 240): images, price, variants, pin-code check,
 * offers, coins, wishlist, add to cart / buy now, similar and suggested products. Written from
 * its users: the listeners and observers in app/product hold its behaviour.
 */
class ProductDetailsFragment : BaseFragment(), SybenorEventListener {

    /**
     * These ids are set only by newInstance and are not stored in the arguments bundle, so an
     * instance recreated by the system starts with empty ids.
     */
    var productId: String = ""
    var brandId: String = ""

    /**
     * The lateinit fields are filled in onCreate (view models, context, Glide), onCreateView
     * (binding) and onViewCreated (layoutManager). Reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ProductDetailsViewModel
    lateinit var commonViewModel: CommonViewModel
    lateinit var orderSummaryViewModel: OrderSummaryViewModel
    lateinit var brandProductViewModel: BrandProductViewModel
    lateinit var binding: FragProductDetailsBinding
    lateinit var mContext: Context
    lateinit var glideManager: RequestManager
    lateinit var layoutManager: LinearLayoutManager

    /** The same view model, under the name the coins sheet and the cart observer read. */
    val detailsViewModel: ProductDetailsViewModel get() = viewModel
    /**
     * These getters hand this fragment's context, and the fragment itself as listener, to other
     * classes.
     */
    val fragmentContext: Context get() = mContext
    val sybenorEventListener: SybenorEventListener get() = this

    var cartButtonHidden = false
    var pincodeResultShown = false
    /**
     * These hold the picked option values. In the variant search in onEvent, an empty second or
     * third value matches any variant, but the first value is always compared as it stands.
     */
    var selectedOption1 = ""
    var selectedOption2 = ""
    var selectedOption3 = ""
    /**
     * This list is handed to each new ProductVariantAdapter built in bindProductDetails.
     */
    var options = ArrayList<Options?>()
    var similarProductAdapter: ProductAdapter? = null
    var peopleBuyProductAdapter: ProductAdapter? = null
    var variantAdapter: ProductVariantAdapter? = null
    var wooviInfoBottomSheet: WooviInfoBottomSheet? = null

    companion object {
        @JvmStatic
        fun newInstance(productId: String?, brandId: String?): ProductDetailsFragment {
            val fragment = ProductDetailsFragment()
            // MainActivity checks both for null before it calls this.
            fragment.productId = productId ?: ""
            fragment.brandId = brandId ?: ""
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        glideManager = Glide.with(mContext)
        viewModel = ViewModelProvider(this).get(ProductDetailsViewModel::class.java)
        // This one is scoped to the activity, so other fragments of the same activity get the same
        // instance. The other three are scoped to this fragment and are cleared with it.
        commonViewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
        orderSummaryViewModel = ViewModelProvider(this).get(OrderSummaryViewModel::class.java)
        brandProductViewModel = ViewModelProvider(this).get(BrandProductViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragProductDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with the view's lifecycle removes these observers when the view is destroyed,
        // so a view recreated from the back stack does not register a second set.
        val owner = viewLifecycleOwner
        // productData uses the other observer class. The numbers 0 to 9 passed to
        // ProductDetailsObserver tell apart the instances that share that class.
        viewModel.productData.observe(owner, ProductBindObserver(viewModel, this, 1))
        viewModel.addedToCartData.observe(owner, ProductDetailsObserver(this, 0))
        // The cart source comes from OrderSummaryViewModel, not from the product view model.
        orderSummaryViewModel.cartSource.observe(owner, ProductDetailsObserver(this, 1))
        viewModel.productDetailData.observe(owner, ProductDetailsObserver(this, 2))
        viewModel.relatedData.observe(owner, ProductDetailsObserver(this, 3))
        viewModel.suggestedData.observe(owner, ProductDetailsObserver(this, 4))
        viewModel.errorData.observe(owner, ProductDetailsObserver(this, 5))
        viewModel.couponsData.observe(owner, ProductDetailsObserver(this, 6))
        viewModel.analyticsData.observe(owner, ProductDetailsObserver(this, 7))
        viewModel.variantData.observe(owner, ProductDetailsObserver(this, 8))
        viewModel.loadingData.observe(owner, ProductDetailsObserver(this, 9))

        layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.rvProductImages.layoutManager = layoutManager
        // With the snap helper, a fling settles on a single image, so the strip behaves like a
        // pager.
        PagerSnapHelper().attachToRecyclerView(binding.rvProductImages)

        // Similar and suggested products each get their own adapter instance, so their item lists
        // stay separate.
        similarProductAdapter = ProductAdapter(this, mContext, glideManager, mContext = mContext,
            isSuggestedLayout = true, repository = viewModel.repository)
        binding.rvSimilarProducts.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.rvSimilarProducts.adapter = similarProductAdapter
        peopleBuyProductAdapter = ProductAdapter(this, mContext, glideManager, mContext = mContext,
            isSuggestedLayout = true, repository = viewModel.repository)
        binding.optionalSectionList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.optionalSectionList.adapter = peopleBuyProductAdapter

        binding.searchButton.setOnClickListener(ProductDetailsClickListener(this, 0))
        binding.shareButton.setOnClickListener(ProductDetailsClickListener(this, 2))
        binding.cartIcon.setOnClickListener(ProductDetailsClickListener(this, 3))
        binding.backButton.setOnClickListener(ProductDetailsClickListener(this, 5))
        binding.coinsLayout.setOnClickListener(ProductDetailsClickListener(this, 6))
        binding.pincodeButton.setOnClickListener(ProductDetailsClickListener(this, 7))
        binding.searchCloseButton.setOnClickListener(ProductDetailsClickListener(this, 8))
        binding.wishlistFilledIcon.setOnClickListener(ProductDetailsClickListener(this, 9))
        binding.wishlistIcon.setOnClickListener(ProductDetailsClickListener(this, 10))

        // If the user or the count is missing, the text shows "0".
        binding.cartCountTextView.text = viewModel.currentUser?.cartProductCount?.toString() ?: "0"
        // The loading layout is shown and the content hidden before the request is started on the
        // next line.
        Utility.showViews(binding.loadingLayout)
        Utility.hideViews(binding.contentLayout)
        viewModel.getProductDetails(productId, brandId)
    }

    /** Shows the variant's price, stock and offers, and asks for the coupons of that variant. */
    fun bindVariantDetails(productVariant: ProductVariants?) {
        // A null variant leaves the page unchanged.
        if (productVariant == null) return
        binding.discountPriceText.text = productVariant.discountPrice
        binding.actualPriceText.text = productVariant.price
        binding.discountText.text = productVariant.discountPercentage
        // out_stock is nullable. Only an explicit true disables the button; null counts as in
        // stock.
        if (productVariant.out_stock == true) {
            binding.actionButton.isEnabled = false
        } else {
            binding.actionButton.isEnabled = true
        }
        // Coupons are requested only when the variant has an id. Images are replaced only when the
        // variant has a list, and null entries are dropped.
        productVariant.variantId?.let { viewModel.getCouponsForVariant(it) }
        productVariant.productImageList?.let { bindProductImages(it.filterNotNull()) }
    }

    /** Name, brand, prices and description of the product. */
    fun bindProductDetails(product: Product) {
        binding.productNameText.text = product.productName
        binding.brandNameText.text = product.brandDetails?.brandName
        binding.discountPriceText.text = product.discountPrice
        binding.actualPriceText.text = product.price
        binding.discountText.text = product.discountPercentage
        binding.descriptionText.text = product.productDescription
        // A new variant adapter is built on every call, over the same options list.
        variantAdapter = ProductVariantAdapter(options, glideManager, this, mContext, 0)
        binding.rvVariants.layoutManager = LinearLayoutManager(mContext)
        binding.rvVariants.adapter = variantAdapter
    }

    /** The image strip with one indicator dot per image. */
    fun bindProductImages(images: List<String>?) {
        // A null list shows no images and no dots.
        val list = images ?: emptyList()
        binding.rvProductImages.adapter = ProductImageAdapter(glideManager, ArrayList(list), mContext, false)
        // Clearing first keeps repeated binds from stacking scroll listeners. It also removes any
        // other scroll listener on this RecyclerView.
        binding.rvProductImages.clearOnScrollListeners()
        binding.rvProductImages.addOnScrollListener(ProductImageScrollListener(this, list))
        // The dots are drawn with the first image highlighted.
        createSliderDots(0, list.size)
    }

    /** One dot per image, the one at currentPosition highlighted. */
    fun createSliderDots(currentPosition: Int, size: Int) {
        // All dots are removed and rebuilt on each call. For size 3 and currentPosition 1, the row
        // is unchecked, checked, unchecked. A position outside 0 until size highlights no dot.
        binding.indicatorLayout.removeAllViews()
        for (i in 0 until size) {
            val dot = ImageView(mContext)
            dot.setImageResource(if (i == currentPosition) R.drawable.ic_checked_radio else R.drawable.ic_unchecked_radio)
            binding.indicatorLayout.addView(dot, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun updateIndicator(position: Int, size: Int) {
        // This rebuilds the whole dot row rather than changing one dot.
        createSliderDots(position, size)
    }

    override fun onEvent(event: Int, data: Any?) {
        when (event) {
            // An option value was picked: [option index, value name, position]. The other options
            // are held as the page binds them (a missing one as "null").
            269 -> {
                // A payload that is not a List, or whose first element is not an Int, throws
                // ClassCastException.
                val list = data as List<*>
                // Indices 0 and 1 set the first two options. Any other index, not just 2, sets the
                // third.
                when (list[0] as Int) {
                    0 -> selectedOption1 = list[1].toString()
                    1 -> selectedOption2 = list[1].toString()
                    else -> selectedOption3 = list[1].toString()
                }
                // The first matching variant wins. With picks "Red", "M" and "", a variant with
                // Red, M and any third value matches. If none matches, the selected variant stays
                // as it was. Null entries never match, because their option1 is null.
                viewModel.productVariants.firstOrNull {
                    it?.option1 == selectedOption1 && (selectedOption2.isEmpty() || "${it?.option2}" == selectedOption2) &&
                            (selectedOption3.isEmpty() || "${it?.option3}" == selectedOption3)
                }?.let { viewModel.setSelectedVariant(it) }
            }
            // Share: [view, product id] — the share text is built and handed to the chooser.
            251 -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                // The view model's share text is used when present; otherwise the product URL is
                // used.
                intent.putExtra(Intent.EXTRA_TEXT, viewModel.shareText ?: viewModel.product?.productUrl)
                // The chooser asks the user to pick an app even when a default app is set for
                // sharing text.
                startActivity(Intent.createChooser(intent, null))
            }
            // A product row of the similar or suggested lists.
            240 -> (activity as SybenorEventListener).onEvent(40, data)
            else -> (activity as SybenorEventListener).onEvent(event, data)
        }
    }
}
