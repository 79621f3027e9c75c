package app.handlers

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import app.basepost.callbacks.UiDispatchTask
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ShopTemplate
import com.sybenor.bucketlist.newShop.CategoryFragment
import java.util.ArrayList

/**
 * One observer for several LiveData sources. The type decides how the untyped value is cast, and a
 * mismatch throws ClassCastException.
 */
class CategoryObserver: Observer<Any> {

    private lateinit var fragment: CategoryFragment
    private var type = -1

    constructor(fragment: CategoryFragment, type: Int) {
        this.fragment = fragment
        this.type = type
    }

    override fun onChanged(t: Any?) {
        when(type) {
            0 -> {
                // The Boolean is never read, so any emission forwards the cart click. The host
                // activity must implement SybenorEventListener or the cast throws.
                val value = t as Boolean
                val viewType = CategoryFragment.DEFAULT_POSITION
                (fragment.activity as SybenorEventListener).onEvent(37, listOf("NEW_SHOP", "CLICK_CART", fragment))
            }
            1 -> {
                val product = t as Product
                val viewType = CategoryFragment.DEFAULT_POSITION
                // Products with options need a variant choice before they can be added
                if(product.options.isNullOrEmpty()) {
                    fragment.mProductDetailsViewModel.addProductToCart(product)
                    fragment.mProductDetailsViewModel.product = null
                    // The count is raised by one locally and then saved, not reread after the add.
                    // A null user or count leaves it null.
                    fragment.mViewModel.currentUser?.cartProductCount = fragment.mViewModel.currentUser?.cartProductCount?.toInt()?.plus(1)
                    fragment.mViewModel.currentUser?.apply {
                        fragment.mProductDetailsViewModel.repository.saveUser(this)
                    }
                    // The badge reads the user back from Repository rather than from mViewModel. A
                    // null user or count leaves it blank.
                    fragment.binding.tvCartCount.text = (Repository.getInstance(fragment.context).getCurrentUser()
                        ?.cartProductCount)?.toString()
                }
                else {
                    fragment.showVariantDetails(product)
                }
            }
            2 -> {
                val templates = t as ArrayList<ShopTemplate>
                val viewType = CategoryFragment.DEFAULT_POSITION
                if(fragment.mViewModel.templateType != null)
                    fragment.binding.titleText.text = fragment.mViewModel.templateType
                fragment.mNewShopDynamicAdapter.addTemplates(templates)
                // Each section is shown, and the pagination listener attached, 300 ms after the
                // templates are added (a section not yet shown is 0 px high: never "in view").
                // Clearing first stops repeated emissions from stacking listeners, and
                // myLooper()!! needs a looper thread.
                Handler(Looper.myLooper()!!).postDelayed({
                    fragment.binding.listLayout.rv.clearOnScrollListeners()
                    fragment.binding.listLayout.rv.addOnScrollListener(fragment.paginationListener)
                    templates.indices.forEach(fragment.mNewShopDynamicAdapter::showItem)
                }, 300)
            }
            else -> {
                val templates = t as ArrayList<ShopTemplate>
                val viewType = CategoryFragment.DEFAULT_POSITION
                try {
                    // The task receives the fragment, the templates and code 5 after 600 ms. An
                    // exception thrown while posting is printed and swallowed.
                    Handler(Looper.myLooper()!!).postDelayed(UiDispatchTask(fragment, templates, 5), 600L)
                } catch (exception: Exception){exception.printStackTrace()}
            }
        }
    }
}
