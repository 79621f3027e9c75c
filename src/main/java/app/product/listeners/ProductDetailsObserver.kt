/*
 * Updates the product details screen from values emitted for it, writing directly into the
 * fragment's binding, adapters and view models. The values cover add-to-cart results, cart
 * contents, the product to add, similar and also-bought lists, delivery checks, variant offers,
 * variant ids, variant details and the optional section's visibility. The value arrives untyped,
 * and each branch casts it to the type it expects. An observer must therefore be registered with
 * the caseIndex that matches its stream, because a wrong type or a null value makes the cast
 * throw. The observer holds no state beyond the fragment and the index.
 */
package app.product.listeners

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.cart.BottomSheetVariantDetails
import com.sybenor.bucketlist.cart.OrderSummaryViewModel
import com.sybenor.bucketlist.models.server.Cart
import com.sybenor.bucketlist.models.server.Error
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductVariants
import com.sybenor.bucketlist.product.ProductDetailsFragment
import com.sybenor.bucketlist.product.VariantOfferAdapter
import com.sybenor.bucketlist.models.server.OfferForVariant
import com.sybenor.bucketlist.utils.Utility

// One observer class for the LiveData streams of ProductDetailsFragment; caseIndex picks the stream handled.
class ProductDetailsObserver(private val fragmentInstance : ProductDetailsFragment,private val caseIndex : Int) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(caseIndex){
            0 -> {
                // Any Boolean that arrives, true or false, runs the block below, which shows a
                // toast, sets cartButtonHidden and switches the button to the go-to-cart label.
                val status = t as Boolean
                status.let {
                    fragmentInstance.mContext.showToast("Item Added")
                    fragmentInstance.cartButtonHidden = true
                    fragmentInstance.binding.tvAddToCart.text = fragmentInstance.resources.getString(R.string.go_to_cart)
                }
            }
            1 -> {
                // The match uses the order summary view model's product lists and skips any list
                // that is null. Any product whose id equals the fragment's productId switches the
                // button label, and if nothing matches the button is left as it was.
                val cart = t as Cart
                val order: OrderSummaryViewModel =
                    fragmentInstance.orderSummaryViewModel
                for (productList in order.productLists) {
                    if (productList.productList != null) {
                        for (product in productList.productList!!) {
                            if (product.productId == fragmentInstance.productId) {
                                fragmentInstance.cartButtonHidden = true
                                fragmentInstance.binding.tvAddToCart.text =
                                    fragmentInstance.getResources()
                                        .getString(R.string.go_to_cart)
                            }
                        }
                    }
                }
            }
            2 -> {
                val product = t as Product
                // A product with at least one option opens the variant bottom sheet instead of
                // going to the cart. Null or empty options add the product directly.
                if (product.options != null && product.options!!.isNotEmpty()) {
                    val bottomSheetFragment = BottomSheetVariantDetails(product, fragmentInstance)
                    bottomSheetFragment.show(fragmentInstance.childFragmentManager, "")

                } else {
                    // The product is added through both view models. Then the signed-in user's
                    // cart count is raised and the user is saved, so the count must change before
                    // updateUser for the saved user to carry it.
                    fragmentInstance.viewModel.addProductToCart(product)
                    fragmentInstance.commonViewModel.addProductToCart(product)
                    if(fragmentInstance.viewModel.currentUser!=null) {
                        // A null count becomes 1, e.g. a count of 3 becomes
                        // 4.
                        fragmentInstance.viewModel.currentUser!!.cartProductCount = if (fragmentInstance.viewModel.currentUser!!.cartProductCount == null) 1 else fragmentInstance.viewModel.currentUser!!.cartProductCount!! + 1
                    }
                    if(fragmentInstance.viewModel.currentUser!=null){
                        fragmentInstance.detailsViewModel.repository.updateUser(fragmentInstance.viewModel.currentUser!!)
                    }
                }
            }
            3 -> {
                val products = t as ArrayList<Product>
                // If the adapter has not been created yet, the list is dropped rather than kept
                // for later.
                if (fragmentInstance.similarProductAdapter != null) {
                    fragmentInstance.similarProductAdapter!!.addProducts(products)
                }
            }
            4 -> {
                val products = t as ArrayList<Product>
                if (fragmentInstance.peopleBuyProductAdapter != null) {
                    fragmentInstance.peopleBuyProductAdapter!!.addProducts(products)
                }
            }
            5 -> {
                val error = t as Error
                Utility.showViews(fragmentInstance.binding.tvDeliveryStatus)
                // Only an errCode of exactly 0 counts as deliverable. A null code, or any other
                // value such as 1, shows the not-available text in error_color.
                if (error.errCode == null || error.errCode != 0) {
                    fragmentInstance.binding.tvDeliveryStatus.text = "Delivery not Available"
                    fragmentInstance.binding.tvDeliveryStatus.setTextColor(
                        ContextCompat.getColor(
                            fragmentInstance.mContext, R.color.error_color
                        )
                    )
                } else {
                    fragmentInstance.binding.tvDeliveryStatus.text = "Delivery Available"
                    fragmentInstance.binding.tvDeliveryStatus.setTextColor(
                        ContextCompat.getColor(
                            fragmentInstance.mContext, R.color.discount_p
                        )
                    )
                }
            }
            6 -> {
                // Each non-empty emission builds a new adapter over a copy of the list and sets a
                // fresh LinearLayoutManager. An empty list hides the title, divider and list
                // together.
                val variantOffers = t as List<OfferForVariant>
                if (variantOffers.isNotEmpty()) {
                    val adapter = VariantOfferAdapter(
                        ArrayList(variantOffers), fragmentInstance.sybenorEventListener
                    )
                    fragmentInstance.binding.rvVariantOffers.layoutManager =
                        LinearLayoutManager(fragmentInstance.mContext)
                    fragmentInstance.binding.rvVariantOffers.adapter = adapter
                    Utility.showViews(
                        fragmentInstance.binding.tvOffersTitle, fragmentInstance.binding.offersDivider,
                        fragmentInstance.binding.rvVariantOffers
                    )
                } else {
                    Utility.hideViews(
                        fragmentInstance.binding.tvOffersTitle, fragmentInstance.binding.offersDivider,
                        fragmentInstance.binding.rvVariantOffers
                    )
                }
            }
            7 -> {
                // The list needs at least two entries or indexing throws; only the first two are
                // forwarded, and the activity must implement SybenorEventListener.
                val variantIds = t as List<String?>
                (fragmentInstance.activity as SybenorEventListener?)!!.onEvent(
                    276, listOf(
                        variantIds[0],
                        variantIds[1]
                    )
                )
            }
            8 -> {
                // All binding of variant details is done by the fragment.
                val productVariants = t as ProductVariants
                fragmentInstance.bindVariantDetails(productVariants)
            }
            else -> {
                // Any caseIndex outside 0 to 8, including a negative one, lands here. The value is
                // read as a Boolean that shows or hides the optional section's header, list and
                // footer as one group.
                val visible = t as Boolean
                if (visible) {
                    Utility.showViews(fragmentInstance.binding.optionalSectionHeader, fragmentInstance.binding.optionalSectionList, fragmentInstance.binding.optionalSectionFooter)
                } else {
                    Utility.hideViews(fragmentInstance.binding.optionalSectionHeader, fragmentInstance.binding.optionalSectionList, fragmentInstance.binding.optionalSectionFooter)
                }
            }
        }
    }
}
