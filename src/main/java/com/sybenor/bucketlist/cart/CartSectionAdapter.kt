/*
 * Supplies a two-page pager: page 0 is an OrderSummaryFragment and any other position a
 * WishlistProductsFragment, both given the adapter's listener. The adapter remembers the summary
 * page so refreshOrderSummary can make its view model fetch cart details again.
 */
package com.sybenor.bucketlist.cart

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.product.WishlistProductsFragment

class CartSectionAdapter(fm : Fragment, var listener: SybenorEventListener) : FragmentStateAdapter(fm) {

    var summaryFragment : OrderSummaryFragment? = null

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment {
        return when(position){
            0->{
                val fragment = OrderSummaryFragment()
                fragment.listener = listener
                summaryFragment = fragment
                fragment
            }
            else -> {
                val fragment = WishlistProductsFragment()
                fragment.listener = listener
                fragment
            }
        }
    }

    /**
     * Does nothing until page 0 has been created, since summaryFragment stays null until then.
     */
    fun refreshOrderSummary(){
        summaryFragment?.orderSummaryViewModel?.fetchCartDetails()
    }

}
