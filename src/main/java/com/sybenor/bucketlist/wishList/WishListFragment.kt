/*
 * Hosts a two-page wishlist pager for the current user, with tabs that use custom layouts.
 * onCreate obtains the ProfileViewModel, which must already hold a current user summary when
 * onViewCreated builds the WishListSectionAdapter from its user id. onViewCreated then wires the
 * pager, raises its drag threshold, attaches the tabs and, when launchSource is "1", moves to the
 * second page shortly after. Each time the fragment becomes visible it sends event 126 to the host
 * activity and tags the screen name.
 */
package com.sybenor.bucketlist.wishList

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragWishlistBinding
import com.sybenor.bucketlist.profile.ProfileViewModel
import java.lang.reflect.Field

/**
 * Shows two wishlist pages in a ViewPager2 with one tab each; events it receives as a
 * SybenorEventListener are ignored.
 */
class WishListFragment : BaseFragment(), SybenorEventListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    var binding: FragWishlistBinding? = null
    private lateinit var viewModel: ProfileViewModel
    private lateinit var sectionAdapter: WishListSectionAdapter

    /**
     * Only "1" makes onViewCreated switch to page 1, and it must be set before the view is created
     * to take effect.
     */
    var launchSource: String = ""

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Throws ClassCastException if the host activity does not implement SybenorEventListener.
        val act = activity as SybenorEventListener
        act.onEvent(126, true)

        val screenName = "WishListFragment"
        UXCam.tagScreenName(screenName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        Glide.with(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragWishlistBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val userId = viewModel.currentUserSummary?.userId

        // Throws NullPointerException if the view model has no current user summary or that
        // summary has no user id.
        sectionAdapter = WishListSectionAdapter(this, userId!!)
        binding?.divider?.setOnClickListener { requireActivity().onBackPressed() }

        binding?.viewPager?.apply {
            offscreenPageLimit = 2
            adapter = sectionAdapter
            // Scales the touch slop of the pager's inner RecyclerView
            val recyclerViewField: Field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(this) as RecyclerView

            val touchSlopField: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // A slop of 8 px becomes 32 px, so a drag must travel four times farther before the
            // pager takes it.
            touchSlopField.set(recyclerView, touchSlop * 4)
        }

        TabLayoutMediator(binding?.tabLayout!!, binding?.viewPager!!, ::setTitles).attach()

        if (launchSource == "1") {
            // The binding is read only when the 300 ms delay ends, so nothing happens if the view
            // was destroyed meanwhile.
            Handler(Looper.myLooper()!!).postDelayed(Runnable {
                binding?.viewPager?.currentItem = 1
            }, 300)
        }
    }

    /**
     * Indices 0 and 1, the only pages the adapter has, both get view_slider_tabs.
     */
    private fun setTitles(tab: TabLayout.Tab, index: Int) {
        tab.text = null
        when (index) {
            0 ->{
                tab.setCustomView(R.layout.view_slider_tabs)
            }
            else -> {
                tab.text = null
                if(index == 1) {
                    tab.setCustomView(R.layout.view_slider_tabs)
                }else{
                    tab.setCustomView(R.layout.black_broder_horizontal_line)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onEvent(eventCode: Int, data: Any?) {

    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
}
