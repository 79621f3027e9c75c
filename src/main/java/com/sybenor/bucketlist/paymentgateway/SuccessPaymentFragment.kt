/*
 * Shows the thank-you screen for a completed order. It asks OrderViewModel for the details of
 * orderId, shows the id, lists the order's products vertically through ProductAdapter and fills in
 * the address block when one exists. The fetch starts in onCreateView, and the result is bound in
 * onViewCreated through LiveData observed on the view lifecycle. Tapping close passes event 247 to
 * the host activity.
 */
package com.sybenor.bucketlist.paymentgateway

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragThankYouBinding
import com.sybenor.bucketlist.models.server.OrderDR
import com.sybenor.bucketlist.product.ProductAdapter

class SuccessPaymentFragment : BaseFragment(), SybenorEventListener {

    lateinit var mContext: Context
    var binding: FragThankYouBinding? = null
    var viewModel: OrderViewModel? = null
    var productAdapter: ProductAdapter? = null
    lateinit var mGlide: RequestManager
    /**
     * Read in onCreateView for both the fetch and the label, so it must be set before the view is
     * created; later changes are not picked up.
     */
    var orderId: String = ""

    /**
     * Context, view model and Glide are set up here, and onCreateView needs all three to build the
     * adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mContext = requireContext()

        viewModel = ViewModelProvider(this).get(OrderViewModel::class.java)
        mGlide = Glide.with(mContext)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragThankYouBinding.inflate(inflater, container, false)
        viewModel?.getOrderDetails(orderId)
        productAdapter = ProductAdapter(
            this,
            mContext,
            mGlide,
            true,
            false,
            false,
            mContext,
            false
        )
        binding!!.tvOrderId.text = "Order Id : $orderId"

        binding!!.rvProducts.apply {
            adapter = productAdapter
            itemAnimator = null
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        }

        // The host activity must implement SybenorEventListener, or this cast throws when close is
        // tapped.
        binding!!.ivClose.setOnClickListener {
            (activity as SybenorEventListener).onEvent(247, null)
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // binding nulled in onDestroyView is not reached afterwards. The handler ignores the
        // emitted value and reads viewModel.order instead.
        viewModel?.orders?.observe(viewLifecycleOwner, object : Observer<OrderDR> {
            override fun onChanged(t: OrderDR?) {
                binding?.tvMobileT?.text = "Mobile No : "
                val address = viewModel?.order?.address
                // With no address, the address block keeps its layout visibility and its fields
                // stay unchanged.
                if (address != null) {
                    binding?.clAddress?.visibility = View.VISIBLE
                    binding?.tvFullName?.text = address.fullName
                    binding?.tvAddress?.text = address.address
                    binding?.tvCity?.text = address.city
                    binding?.tvLandmark?.text = address.landMark
                    binding?.tvCity?.text = "${address.city} - ${address.pincode}"
                    binding?.tvMobileNo?.text = address.contactNumber
                }
                // A null product list leaves the adapter untouched; otherwise the list is copied
                // into a new ArrayList before it is added.
                viewModel?.order?.ordersList?.let {
                    productAdapter?.addProducts(ArrayList(it))
                    productAdapter?.setFooterVisible(1, true)
                }
            }
        })
    }

    /**
     * Detaching the adapter and dropping the binding releases view references, while the fragment
     * itself may live on.
     */
    override fun onDestroyView() {
        binding?.rvProducts?.adapter = null
        binding = null
        productAdapter = null
        super.onDestroyView()
    }

    override fun onEvent(eventId: Int, data: Any?) {}

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
