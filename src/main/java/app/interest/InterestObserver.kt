/*
 * Observes LiveData for an InterestSelectionFragment, and the mode sets how each value is cast and
 * used. Mode 0 sends the first two strings of a list to the host activity as event 276, mode 1
 * builds the category grid from a list of Category, and any other mode shows or hides the next
 * button from a Boolean. The fragment must be attached and have its view, since requireView,
 * requireContext and the activity cast throw otherwise.
 */
package app.interest

import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.interestSelection.InterestSelectionAdapter
import com.sybenor.bucketlist.interestSelection.InterestSelectionFragment
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.utils.Utility

class InterestObserver(val fragment: InterestSelectionFragment, val mode: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (mode) {
            0 -> {
                // A list with fewer than two items throws at it[1].
                @Suppress("UNCHECKED_CAST")
                it as List<String>
                (fragment.activity as SybenorEventListener).onEvent(276, listOf(it[0], it[1]))
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                it as ArrayList<Category>
                fragment.showLoader(false)
                // mContext must be non-null here, or the !! throws.
                val glide = Glide.with(fragment.mContext!!)
                // Each new category list builds a new adapter, which replaces the old one in
                // mISAdapter.
                fragment.mISAdapter = InterestSelectionAdapter(glide, it, fragment, fragment.requireContext())
                fragment.requireView().findViewById<RecyclerView>(R.id.rvChooseCategory).adapter = fragment.mISAdapter
                // Three columns per row, and change animations are then turned off so updated
                // items redraw in place without the default cross-fade.
                fragment.requireView().findViewById<RecyclerView>(R.id.rvChooseCategory).layoutManager = GridLayoutManager(fragment.mContext, 3)
                (fragment.requireView().findViewById<RecyclerView>(R.id.rvChooseCategory).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
            else -> {
                it as Boolean
                if (it) {
                    Utility.showViews(fragment.requireView().findViewById<FrameLayout>(R.id.btnNext))
                }else{
                    Utility.hideViews(fragment.requireView().findViewById<FrameLayout>(R.id.btnNext))
                }
            }
        }
    }
}
