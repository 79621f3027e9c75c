/*
 * Runs a combined search for searchQuery and shows the results in three vertical lists of brands,
 * products and profiles, passing clicks on them to the host activity. onCreate sets up the
 * context, a fragment-scoped SearchViewModel and a Glide request manager. onCreateView inflates
 * the layout and builds the binding by hand, failing fast if any view is absent. onViewCreated
 * depends on all of these: it creates the three adapters with the fragment as their event
 * listener, attaches them and starts the search. Results come back through an observer on the view
 * model, and clicks come back through onEvent, which logs each one in the view model before
 * passing it to the activity.
 */
package com.sybenor.bucketlist.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.widgets.SwitchingCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragTopSearchBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegET

class TopSearchFragment : BaseFragment(), SybenorEventListener {
    lateinit var binding: FragTopSearchBinding
    private lateinit var viewModel: SearchViewModel
    lateinit var brandAdapter: SearchBrandAdapter
    lateinit var profileAdapter: SearchProfileAdapter
    lateinit var productAdapter: ProductAdapter
    private lateinit var glide: RequestManager
    private lateinit var context: Context
    /**
     * Defaults to empty and is read only when the view is created, so a caller must set it before
     * then to search for a real term.
     */
    var searchQuery = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = requireContext()
        // Passing the fragment as owner scopes the view model to this fragment, so it survives
        // view recreation but not the fragment itself.
        viewModel = ViewModelProvider(this).get(
            SearchViewModel::class.java
        )
        glide = Glide.with(
            context
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to the view, so it is removed when
        // the view is destroyed and added again each time the view is rebuilt.
        viewModel.searchAllResultExposed.observe(
            viewLifecycleOwner,
            SwitchingCallback(this, 17))
        brandAdapter = SearchBrandAdapter(this, context, glide)
        productAdapter = ProductAdapter(
            this,
            context,
            glide,
            mContext = context
        )
        profileAdapter = SearchProfileAdapter(this, glide)
        with(binding.rvBrands) {
            adapter = brandAdapter
            layoutManager = LinearLayoutManager(this@TopSearchFragment.context)
        }
        with(binding.rvProducts) {
            adapter = productAdapter
            layoutManager = LinearLayoutManager(this@TopSearchFragment.context)
        }
        with(binding.rvProfiles) {
            adapter = profileAdapter
            layoutManager = LinearLayoutManager(this@TopSearchFragment.context)
        }
        // Started last, after all three lists have adapters, and again on every view recreation.
        viewModel.searchAll(searchQuery)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_top_search, container, false)
        // Id of the first required child view that is missing
        var missingId = R.id.iv_no_data
        // The thirteen ids are looked up in turn, and missingId is set just before each lookup.
        // For example, if pbLoader is absent, the message names pbLoader and the later ids are
        // never checked.
        val noDataImage = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_no_data)
        if (noDataImage != null) {
            missingId = R.id.pbLoader
            val loader = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pbLoader)
            if (loader != null) {
                missingId = R.id.rvBrands
                val brandsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvBrands)
                if (brandsList != null) {
                    missingId = R.id.rvProducts
                    val productsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvProducts)
                    if (productsList != null) {
                        missingId = R.id.rvProfiles
                        val profilesList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvProfiles)
                        if (profilesList != null) {
                            missingId = R.id.tv_header
                            val headerText = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tv_header)
                            if (headerText != null) {
                                missingId = R.id.tv_products
                                val productsTitle = ViewBindings.findChildViewById<BoldTV>(view, R.id.tv_products)
                                if (productsTitle != null) {
                                    missingId = R.id.tv_products_view_all
                                    // The three view-all fields must exist but are not passed into
                                    // the binding.
                                    if (ViewBindings.findChildViewById<RegET>(view, R.id.tv_products_view_all) != null) {
                                        missingId = R.id.tv_profile_view_all
                                        if (ViewBindings.findChildViewById<RegET>(view, R.id.tv_profile_view_all) != null) {
                                            missingId = R.id.tv_profiles
                                            val profilesTitle = ViewBindings.findChildViewById<BoldTV>(view, R.id.tv_profiles)
                                            if (profilesTitle != null) {
                                                missingId = R.id.tv_top_brand
                                                val topBrandTitle = ViewBindings.findChildViewById<BoldTV>(view, R.id.tv_top_brand)
                                                if (topBrandTitle != null) {
                                                    missingId = R.id.tv_view_all
                                                    if (ViewBindings.findChildViewById<RegET>(view, R.id.tv_view_all) != null) {
                                                        missingId = R.id.v_wrapper
                                                        val wrapper = ViewBindings.findChildViewById<View>(view, R.id.v_wrapper)
                                                        if (wrapper != null) {
                                                            // The root cast throws ClassCastException unless
                                                            // frag_top_search has a ConstraintLayout root.
                                                            // binding is assigned only here, so reading it
                                                            // before onCreateView returns fails.
                                                            binding = FragTopSearchBinding(
                                                                view as ConstraintLayout, noDataImage, loader,
                                                                brandsList, productsList, profilesList, headerText,
                                                                productsTitle, profilesTitle, topBrandTitle, wrapper
                                                            )
                                                            return binding.rootLayout
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    // 22: brand click, 148: profile click, 240: product click
    override fun onEvent(eventId: Int, data: Any?) {
        // Ids not listed are ignored. The activity cast throws if the fragment is detached or if
        // the host does not implement SybenorEventListener.
        when (eventId) {
            22 -> {
                // data.toString() turns a null payload into the string "null" rather than
                // throwing.
                viewModel.trackSearchResponseClick("CLICK_BRAND", data.toString())
                (activity as SybenorEventListener).onEvent(22, data.toString())
            }
            148 -> {
                viewModel.trackSearchResponseClick("CLICK_USER", data.toString())
                (activity as SybenorEventListener).onEvent(148, data.toString())
            }
            240 -> {
                // A payload that is not a Product makes this cast throw. The product is forwarded
                // to the activity under id 40, not 240, as the object itself rather than its
                // string form.
                val product: Product = data as Product
                viewModel.trackSearchResponseClick("CLICK_PRODUCT", product)
                (activity as SybenorEventListener).onEvent(40, product)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
