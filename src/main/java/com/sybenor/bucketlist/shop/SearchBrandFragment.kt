/*
 * Runs a brand search screen. Text typed in the search field reaches ShopViewModel after a delay,
 * and the brands it publishes fill a ShopAdapter in search mode. The list starts empty in
 * onViewCreated. Observed results replace the list, and clearing the text empties it directly. Row
 * taps come back through onEvent, which passes the chosen brand to the host activity only for
 * premium users, and the visibility callbacks move focus and the keyboard on and off the search
 * field.
 */
package com.sybenor.bucketlist.shop

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.IntConstants
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_search_brand.*

class SearchBrandFragment: BaseFragment(), SybenorEventListener {
    // Set in onCreate; it supplies isPremium, searchBrand, trackBuyNowClick and brandsSource.
    lateinit var mViewModel: ShopViewModel
    lateinit var mContext: Context
    lateinit var mShopAdapter: ShopAdapter
    lateinit var  mGlide: RequestManager

    // Each time the screen becomes visible it logs a screen view and puts focus and the keyboard
    // on the search field; fragIsInvisible undoes both in reverse order.
    override fun fragIsVisible() {
        super.fragIsVisible()
        Analytics.trackEvent("SHOW_SCREEN", "SEARCH_BRAND")
        Utility.requestFocus(etSearchBrand)
        Utility.showKeyboard(mContext, etSearchBrand)
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        Utility.hideKeyboard(mContext, etSearchBrand)
        Utility.clearFocus(etSearchBrand)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces the host activity into portrait when this fragment is created.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Scoped to this fragment, so this screen gets its own ShopViewModel instance rather than
        // one shared with the activity.
        mViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        mContext = requireContext()
        mGlide = Glide.with(mContext)
    }

    override fun onEvent(eventKey: Int, data: Any?) {
        // Event 216 comes from a tapped row in ShopAdapter, and the cast assumes data is that
        // row's TagsSummary.
        if (eventKey == 216 && data != null) {
            // Non-premium users send event 129 with the screen and action names instead of the
            // brand, and no buy-now click is tracked.
            if (mViewModel.isPremium) {
                val summary = data as TagsSummary
                mViewModel.trackBuyNowClick(summary)
                (activity as SybenorEventListener).onEvent(
                    22,
                    summary
                )
            } else {
                (activity as SybenorEventListener).onEvent(129, arrayListOf("SEARCH_BRAND","BUY_NOW_CLICK"))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val brandList = ArrayList<TagsSummary>()
        // The last argument turns on search mode, so every row is a brand row with no banner or
        // title rows and no position offset.
        mShopAdapter = ShopAdapter(mGlide, brandList, this,true)

        rvSearchBrand.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            adapter = mShopAdapter
        }
        ivBack.setOnClickListener { activity?.onBackPressed() }
        ivRemoveText.setOnClickListener { etSearchBrand.setText("") }
        removeClickableArea.setOnClickListener { etSearchBrand.setText("") }

        etSearchBrand?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Earlier posts are never cancelled, so each keystroke leads to its own searchText
            // call once its delay ends.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The search runs after a short delay instead of on every key press
                Handler().postDelayed({ searchText(s) }, IntConstants.SEARCH_BRAND_DELAY.toLong())
            }
        })

        mViewModel.brandsSource.observe(viewLifecycleOwner, Observer { brands ->
            if (etSearchBrand.text.isNullOrEmpty()) return@Observer
            // Takes the published list itself rather than a copy, so the later clear() in
            // searchText empties that same list object.
            mShopAdapter.brandList = brands
            mShopAdapter.notifyDataSetChanged()
        })
    }

    /** The delayed search of the typed text (also UiDispatchTask's task 11). */
    fun searchText(s: CharSequence?) {
        // Empty text hides the clear button and empties the list; any other text, spaces included,
        // shows the button and asks the view model to search.
        if (s.toString() != "") {
            Utility.showViews(ivRemoveText)
            mViewModel.searchBrand(s.toString())
        } else {
            Utility.hideViews(ivRemoveText)
            try {
                mShopAdapter.brandList.clear()
                mShopAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                // A failure while clearing is only logged, and the screen carries on.
                ExceptionLogger.getLogger(ShopAdapter::class.java).logException(e)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_search_brand, container, false)
    }

}
