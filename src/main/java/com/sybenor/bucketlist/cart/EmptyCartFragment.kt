/*
 * Shows the cart's empty state together with a grid of partner brands. onCreate obtains the
 * ProductViewModel and a Glide request manager. onViewCreated observes the view model's loading
 * flag and brand list, requests the brands and builds the grid adapter. A tap on a brand comes
 * back through onEvent, which flags it and passes it on to the host activity.
 */
package com.sybenor.bucketlist.cart

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.gallery.SpaceItemDecoration
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragEmptyCartBinding
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.utils.Utility

class EmptyCartFragment :
    BaseFragment(),
    SybenorEventListener {
    lateinit var mRequestManager: RequestManager
    lateinit var mContext: Context

    /**
     * Set in onCreateView. Every use goes through safe calls, so while it is null those view
     * updates do nothing.
     */
    private var binding: FragEmptyCartBinding? = null

    private var productViewModel: ProductViewModel? = null

    private val postsData = ArrayList<TagsSummary>()

    private var favBrandAdapter: FavBrandAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment rather than the activity, so the brand data is not shared with
        // other screens.
        productViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        mContext = requireContext()
        // Passed to FavBrandAdapter, together with the context, when the grid is built.
        mRequestManager = Glide.with(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.frag_empty_cart, container, false)
        binding = FragEmptyCartBinding.bind(v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.tvTitle?.text = resources.getString(R.string.my_cart)

        // The loader and its wrapper are shown or hidden together. The cast throws if an emission
        // is not a Boolean.
        productViewModel?.brandsLoadingData?.observe(
            viewLifecycleOwner,
            { isShow ->
                if (isShow as Boolean) {
                    Utility.showViews(
                        binding?.vWrapper,
                        binding?.pbLoader
                    )
                } else {
                    Utility.hideViews(
                        binding?.vWrapper,
                        binding?.pbLoader
                    )
                }
            }
        )

        // Each emission replaces the adapter's list, so a repeated emission does not duplicate
        // brands. If the adapter is still null when data arrives, the emission is dropped.
        productViewModel?.brandsData?.observe(
            viewLifecycleOwner,
            { data ->
                favBrandAdapter?.run {
                    mTagsSummaryList.clear()
                    mTagsSummaryList.addAll(data as ArrayList<TagsSummary>)
                    notifyDataSetChanged()
                }
            }
        )

        // The result reaches the grid only through the brandsData observer registered above, not
        // through a return value.
        productViewModel?.getPartnerBrandsList(0, 8)

        // Button click
        binding?.ibBackButton?.setOnClickListener {
            // Leaves the screen the same way the system back button does.
            requireActivity().onBackPressed()
        }

        // Brands
        favBrandAdapter = FavBrandAdapter(mRequestManager, this, mContext)
        binding?.rvBrands?.run {
            // Four brands per row, with SpaceItemDecoration given 8 as its spacing argument.
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = favBrandAdapter
            addItemDecoration(SpaceItemDecoration(8))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
    }

    /**
     * Any code other than 22 is ignored.
     */
    override fun onEvent(code: Int, data: Any?) {
        // Code 22 is the brand tap sent by FavBrandAdapter; the brand is flagged to show posts and
        // forwarded with the same code. The host activity must implement SybenorEventListener or
        // the cast throws.
        if (code == 22) {
            (data as TagsSummary).run {
                isShowPost = true
                (activity as SybenorEventListener).onEvent(22, data)
            }
        }
    }
}
