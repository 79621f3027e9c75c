/*
 * Shows the cart's products and price summary and loads the address list, acting as the
 * SybenorEventListener for its cart adapter. onCreate obtains the two fragment-scoped view models
 * and a Glide request manager. onViewCreated registers observers built with this fragment for
 * loading, cart and address updates, sets up the product list and starts the cart fetch. The
 * address list is requested again each time fragIsVisible runs. Clicks and adapter events either
 * navigate back, add a product through OrderSummaryViewModel or forward a change-address request
 * to the host activity.
 */
package com.sybenor.bucketlist.address

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.address.callbacks.AddressFragmentObserver
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.CartProductListAdapter
import com.sybenor.bucketlist.cart.OrderSummaryViewModel
import com.sybenor.bucketlist.databinding.FragAddressBinding
import com.sybenor.bucketlist.models.server.PriceDetails
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

class AddressFragment : BaseFragment(), SybenorEventListener {
    var binding: FragAddressBinding? = null
    private var cartProductAdapter: CartProductListAdapter? = null
    private lateinit var mViewModel: OrderSummaryViewModel
    private lateinit var mAddressViewModel: AddressViewModel
    private lateinit var mRequestManager: RequestManager
    private lateinit var mContext: Context

    /**
     * Views are matched by comparing them with the binding fields, so these cases only match while
     * binding holds the current view.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding?.btnAction -> {
                // no action for this view
            }
            binding?.ibBackButton -> {
                (requireActivity()).onBackPressed()
            }
            // The host activity must implement SybenorEventListener; otherwise this cast throws
            // ClassCastException.
            binding?.btnChangeAddress -> {
                (activity as SybenorEventListener).onEvent(39, null)
            }
        }
    }

    /**
     * Both view models are scoped to this fragment by ViewModelProvider(this), so they survive
     * view recreation but not the fragment itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mContext = requireContext()
        mViewModel = ViewModelProvider(this).get(OrderSummaryViewModel::class.java)
        mAddressViewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        mRequestManager = Glide.with(requireContext())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return FragAddressBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    /**
     * Receives events from CartProductListAdapter, which gets this fragment as its listener; event
     * codes not listed here are ignored.
     */
    override fun onEvent(event: Int, payload: Any?) {
        when (event) {
            237 -> {
                requireActivity().onBackPressed()
            }

            233 -> {
                // The payload must be a Product for this event, or the cast throws.
                mViewModel.addProductToCart(payload as Product)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One observer class handles the loading, cart and address sources; its first argument
        // says which. They use viewLifecycleOwner, so they stop before the binding is released.
        mViewModel.loadingSource.observe(viewLifecycleOwner, AddressFragmentObserver(0, this))
        mViewModel.cartSource.observe(viewLifecycleOwner, AddressFragmentObserver(1, this))
        mAddressViewModel.addressesView.observe(viewLifecycleOwner, AddressFragmentObserver(2, this))

        binding?.tvTitle?.text = resources.getString(R.string.address_text)

        // Starts with an empty list and is handed the request manager created in onCreate.
        cartProductAdapter = CartProductListAdapter(
            ArrayList(),
            mRequestManager, this
        )

        binding?.rvCartProducts?.layoutManager = LinearLayoutManager(mContext)
        binding?.rvCartProducts?.adapter = cartProductAdapter

        Utility.setClickListeners(
            this, binding?.btnAction, binding?.ibBackButton, binding?.btnChangeAddress
        )

        // Called after the observers are registered, so the cart and loading updates have
        // observers in place.
        mViewModel.fetchCartDetails()
    }

    /**
     * A null priceDetails or a null quantity gives the title without a count; otherwise the count
     * is formatted into price_details_w_count. With a null priceDetails the three price fields get
     * null text. Any exception, such as reading resources while detached, is logged rather than
     * thrown.
     */
    fun updatePriceDetails(priceDetails: PriceDetails?) {
        try {
            if (priceDetails?.totalProductQuantity == null) {
                binding?.tvPriceDetailsTitle?.text = resources.getString(
                    R.string.price_details_wo_count
                )
            } else {
                binding?.tvPriceDetailsTitle?.text = resources.getString(
                    R.string.price_details_w_count, priceDetails.totalProductQuantity
                )
            }
            binding?.tvTotalProductPrice?.text = priceDetails?.totalProductPrice
            binding?.tvDeliveryPrice?.text = priceDetails?.deliveryCharges
            binding?.tvAmountToPay?.text = priceDetails?.amountToPay
        } catch (t: Exception) {
            ExceptionLogger.forClass(AddressFragment::class.java).log(t)
        }
    }

    /**
     * Refetches the address list on every call, before the base class handles the visibility
     * change.
     */
    override fun fragIsVisible() {
        mAddressViewModel.getAddressList()
        super.fragIsVisible()
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
