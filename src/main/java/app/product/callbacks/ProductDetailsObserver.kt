/*
 * An observer for a Product emission, serving two screens picked by mode. Mode 0 hands the view,
 * the bottom sheet and the product to ProductDetailsBottomSheet.bindProduct. Any other mode fills
 * the product details fragment. It stores the product on the view model passed as value, swaps the
 * loader for the content, and preselects the first option and variant. It then sets the action
 * button, video reviews, wishlist state, banner, images, coins and policy list, and asks for the
 * brand feed and related products. The value and fragment arguments must have the types each mode
 * casts them to, or the casts throw.
 */
package app.product.callbacks

import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.base.Repository
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.newPost.products.ProductDetailsBottomSheet
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.product.PolicyAdapter
import com.sybenor.bucketlist.product.ProductDetailsFragment
import com.sybenor.bucketlist.product.WooviInfoBottomSheet
import com.sybenor.bucketlist.utils.Utility
import app.product.listeners.ProductCartClickListener
import app.product.listeners.ProductDetailsClickListener

/**
 * value is a View in mode 0 and a ProductDetailsViewModel in any other mode.
 */
class ProductDetailsObserver(val value : Any, val fragment : Fragment, val mode : Int)
    : Observer<Any?>
{
    override fun onChanged(data: Any?) {
        when
        {
            mode == 0 -> {
                ProductDetailsBottomSheet.bindProduct(value as View, fragment as ProductDetailsBottomSheet, data as Product)
            }

            else -> {
                // The cast smart-casts value for the rest of the branch, so value.product and
                // value.brandId below resolve on ProductDetailsViewModel.
                value as ProductDetailsViewModel
                val productDetailsFragment = fragment as ProductDetailsFragment
                val product = data as Product
                value.product = product
                productDetailsFragment.apply {
                    Utility.hideViews(binding.loadingLayout)
                    Utility.showViews(binding.contentLayout)
                    options = viewModel.options
                    // The string template turns a null name into the text "null".
                    binding.productNameText.text = "${product.productName}"
                    // This needs the first option to have a non-null value list with at least one
                    // entry, because of the !! and [0].
                    if (viewModel.options.size > 0) onEvent(
                        269,
                        listOf(
                            0,
                            (viewModel.options[0]!!.optionValues!!)[0].optionName,
                            0
                        )
                    )
                    else Utility.hideViews(binding.optionsLayout)
                    if (viewModel.productVariants.isNotEmpty())
                    {
                        // The first variant seeds the selections. A null option becomes the string
                        // "null" through the template, as with the name above.
                        val productVariant = viewModel.productVariants[0]!!
                        selectedOption1 = "${productVariant.option1}"
                        selectedOption2 = "${productVariant.option2}"
                        selectedOption3 = "${productVariant.option3}"
                        bindVariantDetails(productVariant)
                    }
                    // brandId must be non-null. The brand feed is fetched only when brandId is
                    // empty, and skipped when the product has no brand.
                    if(value.brandId!!.isEmpty())
                        // The feed is requested with the brand id from the product's brandDetails,
                        // not with value.brandId.
                        product.brandDetails?.brandId?.let { brandProductViewModel.getBrandFeed(it,10, 0) }
                    // Each emission sets a new listener, which replaces any earlier one on the
                    // cart button.
                    binding.cartButton.setOnClickListener( ProductCartClickListener(this, product,0))
                    // A missing brand or a null stock flag counts as false. Any other failure is
                    // only printed, and the steps after the catch still run.
                    try {
                        pincodeResultShown = product.brandDetails?.isPartnered ?: false
                        // An out-of-stock product gets a disabled, greyed button, but its label is
                        // still set below.
                        if(viewModel.product?.outStock == true) {
                            binding.actionButton.isEnabled = false

                            binding.actionButton.setTextColor(requireContext().resources.getColor(R.color.lightest_text))
                            binding.actionButton.background?.setTint(
                                requireContext().resources.getColor(
                                    R.color.bg_color_explore
                                )
                            )
                        }
                        // If the brand is partnered and the cart button is hidden, the label reads
                        // go-to-cart. If the brand is partnered only, it reads add-to-cart.
                        // Otherwise it reads buy-now.
                        if(pincodeResultShown)
                            if (cartButtonHidden) binding.actionButton.text = resources.getString(R.string.go_to_cart) else binding.actionButton.text =
                                resources.getString(R.string.add_to_cart)
                        else binding.actionButton.text = resources.getString(R.string.buy_now)
                        // For example, a videoCount of 5 gives "Watch 5+ video reviews", while 0
                        // or null hides the whole layout.
                        if(null != product.videoCount)
                        {
                            if(0 != product.videoCount)
                                binding.videoReviewsText.text = "Watch ${product.videoCount}+ video reviews"
                            else Utility.hideViews(binding.videoReviewsLayout)
                        }
                        else Utility.hideViews(binding.videoReviewsLayout)
                        // Exactly one of the two wishlist buttons is left visible, matching
                        // isWishlisted.
                        if(product.isWishlisted)
                        {
                            Utility.makeViewsInvisible(binding.wishlistButton)
                            Utility.showViews(binding.wishlistedButton)
                        }
                        else
                        {
                            Utility.showViews(binding.wishlistButton)
                            Utility.makeViewsInvisible(binding.wishlistedButton)
                        }
                        // This sits inside the try, so a throw in any earlier step of the try
                        // skips it.
                        bindProductDetails(product)
                    }catch (e: Exception)
                    {
                        e.printStackTrace()
                    }
                    // A non-null offerBanner shows the image view and loads the banner into it;
                    // otherwise the view is hidden.
                    product.offerBanner?.let { Utility.showViews(binding.offerBannerImage); glideManager.load(it).into(binding.offerBannerImage) }?:let { Utility.hideViews(binding.offerBannerImage)}

                    // The images are bound whether or not the try block finished.
                    bindProductImages(product.productImageList)
                    // The similar products, for the list at the page's end
                    viewModel.getRelatedProducts(productId)
                    product.brandDetails
                    // These listeners are replaced on every emission, like the cart button's.
                    binding.wishlistedButton.setOnClickListener(ProductDetailsClickListener(this, 9))
                    binding.wishlistButton.setOnClickListener(ProductDetailsClickListener(this, 10))
                    // This stays null when the product has no coinsDetails.
                    wooviInfoBottomSheet = product.coinsDetails?.let{ WooviInfoBottomSheet(productDetailsFragment, it) }
                    product.coinsDetails?.let {
                        binding.coinsText.text = "${it.totalAvailableCoins} Sybenor Coins"
                        binding.coinsSaveText.text = "Save ${it.coinsValue}"
                        // This only ever shows the coins row, never hides it. A row shown for an
                        // earlier product therefore stays visible if the switch is off.
                        if(viewModel.repository.isCoinsEnabled())
                            Utility.showViews(binding.coinsLayout)
                    }

                    product.buyingDetails?.let {
                        // Both branches attach the same adapter. An empty list also hides the
                        // recycler and its layout. A null buyingDetails leaves the recycler
                        // untouched.
                        if(it.isNotEmpty())
                        {
                            binding.policyRecycler.layoutManager = LinearLayoutManager(fragmentContext)
                            binding.policyRecycler.adapter = PolicyAdapter(it, glideManager, this)
                        }else{
                            Utility.hideViews(binding.policyRecycler, binding.policyLayout)
                            binding.policyRecycler.layoutManager = LinearLayoutManager(fragmentContext)
                            binding.policyRecycler.adapter = PolicyAdapter(it, glideManager, this)
                        }
                    }
                }
            }
        }
    }
}

/** Whether the product page shows the Sybenor coins row: the remote-config switch COINS_ENABLED. */
fun Repository.isCoinsEnabled(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("COINS_ENABLED")
