/*
 * Handles LiveData emissions for a new-shop screen. The eventType given to the constructor picks
 * the one branch of onChanged that handles every value this instance receives. Each branch casts
 * the value to the type it expects. It then updates the fragment's view models, adapters or bound
 * views, or forwards an event to the hosting activity. Branch 3 and the else branch defer more
 * work by posting a task 300 ms later on the current thread's looper.
 */
package app.handlers

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import app.basepost.callbacks.UiDispatchTask
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.hamBurgerMenu.MenuCategory
import com.sybenor.bucketlist.models.server.ShopTemplate
import androidx.appcompat.widget.DispatchRunnable

/**
 * Observer for the NewShopFragment.
 * The event type selects which of the fragment's observed values is handled.
 */
class NewShopChangeObserver(val fragment: NewShopFragment, val eventType: Int) : Observer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        when (eventType) {
            0 -> {
                fragment.run {
                    (activity as SybenorEventListener).onEvent(37, listOf("NEW_SHOP", "CLICK_CART", fragment))
                }
            }
            1 -> {
                val product = t as Product
                fragment.run {
                    // Products with options go to the variant picker instead of the cart; a null
                    // or empty options list adds the product directly.
                    if (!product.options.isNullOrEmpty()) {
                        showVariantDetails(product)
                    } else {
                        mProductDetailsViewModel.addProductToCart(product)
                        mProductDetailsViewModel.product = null
                        mViewModel.currentUser?.let {
                            // A null count stays null, because plus runs only through the safe
                            // call.
                            it.cartProductCount =
                                (it.cartProductCount)?.plus(1)
                        }
                        mViewModel.currentUser?.let {
                            mProductDetailsViewModel.repository.saveUser(it)
                        }
                        // The badge text is read back from the repository's current user after the
                        // save above, not from mViewModel.
                        contentBinding?.cartCount?.text =
                            Repository.getInstance(context).getCurrentUser()?.cartProductCount?.toString()
                    }
                }
            }
            2 -> {
                fragment.menuCategoryAdapter.run {
                    // Appends to the existing category list rather than replacing it.
                    mMenuCategoryList.addAll(t as List<MenuCategory>)
                    notifyDataSetChanged()
                }
            }
            3 -> {
                val list = t as ArrayList<*>?
                try {
                    // Looper.myLooper()!! throws on a thread with no looper, and the catch turns
                    // that into a printed stack trace.
                    Handler(Looper.myLooper()!!).postDelayed(UiDispatchTask(fragment, list, 7), 300)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                val feeds = t as List<Nothing>?
                fragment.run {
                    try {
                        // Exceptions, such as position lying outside shopTemplates, are printed
                        // and swallowed.
                        mViewModel.shopTemplates[position].feedsList = feeds
                        // The adapter gets a new list holding the same template objects, and only
                        // the row at position is redrawn.
                        mNewShopDynamicAdapter.sectionTemplates = ArrayList(mViewModel.shopTemplates)
                        mNewShopDynamicAdapter.notifyItemChanged(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            5 -> {
                // Expects at least two entries, both Strings; any other input throws uncaught.
                val ids = t as List<*>
                fragment.run {
                    (activity as SybenorEventListener).onEvent(
                        276, listOf(ids[0] as String, ids[1] as String)
                    )
                }
            }
            else -> {
                // Reached for any eventType other than 0 to 5; the value must be an ArrayList of
                // ShopTemplate.
                val list = t as ArrayList<*>
                fragment.run {
                    mNewShopDynamicAdapter.addTemplates(list as ArrayList<ShopTemplate>)
                    Handler(Looper.myLooper()!!).postDelayed(DispatchRunnable(fragment, 25), 300)
                }
            }
        }
    }
}
