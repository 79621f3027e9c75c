/*
 * Shows the products of an order after a failed payment. The fragment asks its own OrderViewModel
 * for the details of orderId when the view is created. It fills a vertical RecyclerView through
 * ProductAdapter once the view model's orders LiveData emits, and forwards a close tap to the host
 * activity. The fetch starts in onCreateView, before the observer is attached in onViewCreated.
 * LiveData hands a newly active observer its latest value, so a response that arrives in between
 * is still shown.
 */
package com.sybenor.bucketlist.orderProcess

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragFailBinding
import com.sybenor.bucketlist.paymentgateway.OrderViewModel
import com.sybenor.bucketlist.product.ProductAdapter

class FailPaymentFragment: BaseFragment(), SybenorEventListener {

    companion object {
        const val DEFAULT_INT = 0
    }

    private lateinit var mContext: Context
    private var binding: FragFailBinding? = null
    var orderViewModel: OrderViewModel? = null
    private lateinit var mGlide: RequestManager
    /**
     * Read only once, in onCreateView, as the id for the details request, so the caller must set
     * it before the view is created; a later change is not fetched.
     */
    var orderId = ""
    var productAdapter: ProductAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        mContext = requireContext()
        // Scoped to this fragment, so each fragment instance gets its own view model and its own
        // request result.
        orderViewModel = ViewModelProvider(this).get(OrderViewModel::class.java)
        mGlide = Glide.with(mContext)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = FragFailBinding.inflate(inflater, container, false)

        orderViewModel?.getOrderDetails(orderId)

        productAdapter = ProductAdapter(
            this,
            mContext,
            mGlide,
            true,
            false,
            false,
                mContext, false
        )
        binding?.rvProducts?.adapter = productAdapter
        binding?.rvProducts?.itemAnimator = null
        binding?.rvProducts?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        // The host activity must implement SybenorEventListener, because the cast is unchecked and
        // a mismatch throws when the close button is tapped.
        binding?.ivClose?.setOnClickListener {
            (activity as SybenorEventListener).onEvent(247, null)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // order is set in the view model before orders emits, so it already holds the new
        // order here.
        orderViewModel?.orders?.observe(viewLifecycleOwner) {
            val products = orderViewModel?.order?.ordersList
            if (products != null) {
                // A new ArrayList is built from ordersList, so the list object passed to the
                // adapter is not the one held by the view model's order.
                productAdapter?.addProducts(ArrayList(products))
                productAdapter?.setFooterVisible(1, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEvent(id: Int, data: Any?) {

    }
}
