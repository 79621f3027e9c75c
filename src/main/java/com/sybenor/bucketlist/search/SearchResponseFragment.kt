/*
 * Shows search results for `query` as tabbed pages. onViewCreated labels the header with the
 * query, builds a SearchSectionAdapter from that text and links its pages to the tab strip. The
 * host sets query before the view is created. applyBrandFilter reruns the product search on the
 * second page and must run only after onViewCreated, because reading the lateinit sectionAdapter
 * earlier throws. Taps on the back controls or the query label leave the screen and report event
 * 272 to the activity.
 */
package com.sybenor.bucketlist.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import com.uxcam.UXCam
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragSearchResultBinding
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

class SearchResponseFragment : BaseFragment(), SybenorEventListener {
    private lateinit var sectionAdapter: SearchSectionAdapter
    private lateinit var binding: FragSearchResultBinding
    /**
     * Emptied in onDestroyView, so entries last only while the view exists.
     */
    var resultCache = mutableMapOf<String, Any>()
    /**
     * Read once in onViewCreated; later changes reach neither the label nor the adapter.
     */
    var query: String = ""

    @Suppress("UNCHECKED_CAST")
    fun applyBrandFilter(params: HashMap<String, String?>) {
        // Index 1 of the adapter's list, which is kept in creation order. If fewer than two pages
        // have been created, nothing happens.
        sectionAdapter.fragments.getOrNull(1)?.let {
            it.viewModel.filterSearchEnabled = true
            // Type erasure means the cast is not checked at runtime, so null values are passed
            // through as they are.
            it.viewModel.searchParams = params as HashMap<String, Any>
            it.initData()
            // Old products are cleared before the new request, so results from the earlier
            // parameters don't mix with the new ones.
            it.productAdapter?.clear()
            it.viewModel.searchProduct(it.pageSize, it.offset, it.query)
        }
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        UXCam.tagScreenName("SearchResponseFragment")
    }

    override fun onClick(view: View) {
        // Both branches leave the screen. Event 272 tells the host activity whether a back control
        // (true) or the query label (false) was tapped. The activity must implement
        // SybenorEventListener or the cast throws.
        when (view) {
            binding.tvQueryName -> {
                goBack()
                (activity as SybenorEventListener).onEvent(272, false)
            }

            binding.backView, binding.ivBack -> {
                goBack()
                (activity as SybenorEventListener).onEvent(272, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment is not attached to a context
        requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragSearchResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvQueryName.text = query
        sectionAdapter = SearchSectionAdapter(this, binding.tvQueryName.text.toString())
        // Keeps neighbouring pages alive, so both result pages keep their state when the tab
        // changes.
        binding.viewPager.offscreenPageLimit = 4
        binding.viewPager.apply {
            adapter = sectionAdapter
        }
        // Swiping is turned off, so pages change only through tab taps.
        binding.viewPager.isUserInputEnabled = false

        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            when (position) {
                0 -> tab.text = "BRAND"
                1 -> tab.text = "PRODUCT"
                else -> tab.text = "PEOPLE"
            }
        }.attach()
        Utility.setClickListeners(this, binding.backView, binding.tvQueryName, binding.ivBack)
    }

    override fun fragIsVisible() {
        Analytics.trackEvent("SHOW_SCREEN", "NEW_SEARCH_SUGGESTION")
    }

    override fun onEvent(id: Int, any: Any) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        resultCache.clear()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
