/*
 * Shows the user's orders in a vertical list and loads more as the user nears its end. The
 * fragment owns an OrderViewModel and shares an activity-scoped CommonViewModel. onViewCreated
 * registers observers on their LiveData, issues the first request with page and pageSize, then
 * wires the adapter and a scroll listener that issues further requests. Item events that arrive
 * through onEvent are logged and forwarded to the hosting activity, which must implement
 * SybenorEventListener.
 */
package com.sybenor.bucketlist.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.uxcam.UXCam
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import app.order.handlers.OrdersClickListener
import app.order.handlers.OrdersObserver
import app.order.handlers.OrdersRunnable
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragOrdersBinding
import com.sybenor.bucketlist.profile.adapters.OrderAdapter
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

class OrdersFragment  :  BaseFragment() , SybenorEventListener {

    lateinit var binding: FragOrdersBinding
    private lateinit var orderViewModel: OrderViewModel
    private lateinit var commonViewModel : CommonViewModel
    private lateinit var context : Context

    lateinit var orderAdapter : OrderAdapter

    lateinit var layoutManager: LinearLayoutManager
    /**
     * The three counters are refreshed on each downward scroll. page and pageSize are passed as
     * the request's start and limit, and hasMore gates scroll-triggered requests.
     */
    var loadingMore = false
    var visibleCount = 0
    var firstVisibleItem = 0
    var totalCount = 0
    var page: Int = INITIAL_PAGE
    var hasMore = true
    var pageSize = 10



    companion object{
        const val INITIAL_PAGE = 0
    }

    /**
     * Records the screen view and notifies the activity. The cast throws if the activity does not
     * implement SybenorEventListener.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()

        Analytics.trackEvent("SHOW_SCREEN","ALL_ORDERS")

        UXCam.tagScreenName("OrdersFragment")


        (activity as SybenorEventListener).onEvent(126, true)



    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This one is scoped to the fragment, while commonViewModel is scoped to the activity and
        // so is shared with other owners in it.
        orderViewModel = ViewModelProvider(this).get(OrderViewModel::class.java)
        commonViewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
        context = requireContext()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.frag_orders,container,false)
        binding = FragOrdersBinding.bind(view)
        return view
    }

    override fun onEvent(id: Int, data: Any) {

        // Both ids log the click and forward event 58 with the data as text. They differ only in
        // the second list element: "true" for 302 and "false" for 267.
        when(id){

            302 -> {
                orderViewModel.logClick("CLICK_ORDER",data.toString())
                (activity as SybenorEventListener).onEvent(58, listOf(data.toString(),"true"))

            }

            267 -> {
                orderViewModel.logClick("CLICK_ORDER",data.toString())
                (activity as SybenorEventListener).onEvent(58, listOf(data.toString(),"false"))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers are tied to viewLifecycleOwner, so they detach when the view is destroyed.
        // Each one gets a distinct index from 0 to 3.
        commonViewModel.messages.observe(viewLifecycleOwner, OrdersObserver(this, 0))
        orderViewModel.emptyObservable.observe(viewLifecycleOwner, OrdersObserver(this, 1))
        orderViewModel.loadingObservable.observe(viewLifecycleOwner, OrdersObserver(this, 2))
        orderViewModel.ordersObservable.observe(viewLifecycleOwner, OrdersObserver(this, 3))

        orderViewModel.getUserOrderList(page , pageSize)

        orderAdapter = OrderAdapter(this,requireContext(),Glide.with(requireContext()))
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvOrders.adapter = orderAdapter
        binding.rvOrders.itemAnimator = null
        binding.rvOrders.layoutManager = layoutManager
        // Requests the next page once the list is scrolled close to its end
        binding.rvOrders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0) {
                    visibleCount = binding.rvOrders.childCount
                    totalCount = layoutManager.itemCount
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Scroll-triggered loads are skipped while offline or once hasMore is false,
                    // and upward scrolls never reach this check.
                    if (hasMore && Utility.isNetworkConnected(requireContext())) {
                        if (!loadingMore) {
                            // This fires when fewer than five items remain past the visible
                            // window. For example, 6 visible children starting at position 10 with
                            // 20 items gives 6 + 10 + 5 = 21 >= 20.
                            if (visibleCount + firstVisibleItem + 5 >= totalCount) {
                                // The runnable is posted rather than run directly, so it executes
                                // after the current scroll callback returns.
                                recyclerView.post(OrdersRunnable(this@OrdersFragment, 2))

                                orderViewModel.getUserOrderList(page , pageSize)

                                // Clearing hasMore stops later scroll events from issuing another
                                // request for as long as it stays false.
                                hasMore =  false
                            }
                        }
                    }
                }
            }
        })

        binding.tvCall.setOnClickListener(OrdersClickListener(this, 0))

        binding.backView.setOnClickListener(OrdersClickListener(this, 1))

    }

}
