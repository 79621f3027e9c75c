/*
 * Supplies ViewPager2 with one MiniProductDetailsFragment per product, handing each its product
 * and the shared listener. It also keeps the fragments that are currently alive in a list.
 */
package com.sybenor.bucketlist.newPost.singlePost

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product

class ProductDetailsAdapter(
    fragment: Fragment,
    sybenorEventListener: SybenorEventListener
) : FragmentStateAdapter(fragment) {

    /**
     * The page count follows this list, so replacing or changing it needs a notify call on the
     * adapter before ViewPager2 sees the change.
     */
    var products = arrayListOf<Product>()
    var listener = sybenorEventListener
    var fragments = ArrayList<MiniProductDetailsFragment>()

    override fun createFragment(position: Int): Fragment {
        val product = products[position]
        val fragment = MiniProductDetailsFragment()
        fragment.product = product
        fragment.listener = listener
        // Every created fragment is appended, including pages ViewPager2 creates again, and dropped once destroyed.
        fragments.add(fragment)
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                fragments.remove(fragment)
            }
        })
        return fragment
    }

    override fun getItemCount(): Int {
        return products.size
    }
}
