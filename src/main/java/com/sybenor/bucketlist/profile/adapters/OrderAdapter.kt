/*
 * Lists a user's orders in a RecyclerView, with at most one footer row after them, either a
 * progress bar or an end-of-list marker. addOrders appends rows. setFooterVisible flips the two
 * flags that getItemCount and getItemViewType read, so each notify call sees a count that already
 * matches the new state. Each order row binds its id, a status label and colour, a
 * cash-on-delivery confirmation panel, and a nested non-scrolling product list built from the
 * order's items. Clicks leave as events: 28 goes to listener, and 27, from the confirmation
 * button, goes to the adapter itself.
 */
package com.sybenor.bucketlist.profile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemOrdersBinding
import com.sybenor.bucketlist.databinding.LayoutOrderConfirmationBinding
import com.sybenor.bucketlist.models.server.OrderDetailResponse
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import app.clicks2.ActionClickListener
import app.event.EventRelay

/**
 * listener is captured for row clicks and is wrapped with each order in an EventRelay for that
 * order's product list. context is passed to ProductAdapter and also kept as resourceContext for
 * colour lookups.
 */
class OrderAdapter(
    var listener: SybenorEventListener,
    private var context: Context,
    private var requestManager: RequestManager
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), SybenorEventListener {

    /**
     * The two footer flags can both be true, but only one extra row is ever counted. When both are
     * set, getItemViewType shows the progress footer.
     */
    private var endOfPostVisible = false
    private var progressVisible = false
    /**
     * Adding to this list directly sends no notify call, so the RecyclerView is not told of the
     * change. addOrders does send one.
     */
    var orders = ArrayList<OrderDetailResponse>()

    private var resourceContext = context

    /**
     * One pool is shared by every nested product list, so product item views can be reused from
     * one order row to another.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()


    /**
     * The inserted range starts at the old end of the list. For example, 10 orders plus 5 new ones
     * gives size 15, and positions 10 to 14 are inserted. A visible footer moves down below them.
     */
    fun addOrders(orderDetailResponse: ArrayList<OrderDetailResponse>) {
        orders.addAll(orderDetailResponse)
        notifyItemRangeInserted(orders.size - orderDetailResponse.size, orderDetailResponse.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ORDER -> OrderViewHolder(
                ItemOrdersBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
            FOOTER_END_OF_POST -> {
                EndOfPostViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_end_of_post, parent, false)
                )
            }
            FOOTER_PROGRESS -> {
                ProgressViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_progress_bar, parent, false)
                )
            }
            else -> OrderViewHolder(
                ItemOrdersBinding.inflate(LayoutInflater.from(parent.context), parent)
            )
        }
    }

    /**
     * Each flag is set before the notify call. With 10 orders, showing the progress footer makes
     * itemCount 11, and position 10 is reported as inserted. Hiding it makes itemCount 10, and
     * position 10, the footer's old slot, is reported as removed. An unknown footerType changes
     * nothing.
     */
    fun setFooterVisible(footerType: Int, visible: Boolean) {
        if (visible) {
            when (footerType) {
                FOOTER_END_OF_POST -> {
                    endOfPostVisible = true
                    notifyItemInserted(itemCount-1)
                }
                FOOTER_PROGRESS -> {
                    progressVisible = true
                    notifyItemInserted(itemCount - 1)
                }
            }
        } else {
            when (footerType) {
                FOOTER_END_OF_POST -> {
                    endOfPostVisible = false
                    notifyItemRemoved(itemCount)
                }
                FOOTER_PROGRESS -> {
                    progressVisible = false
                    notifyItemRemoved(itemCount)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        orders.size
        // The count is orders.size, plus 1 when either footer flag is set.
        return orders.size + if (progressVisible || endOfPostVisible) 1 else 0
    }

    /**
     * Any position inside the orders list is an order row. Positions past it become a footer
     * according to the flags, and fall back to TYPE_ORDER when neither flag is set.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < orders.size) {
            TYPE_ORDER
        } else if (progressVisible) {
            FOOTER_PROGRESS
        } else if (endOfPostVisible) {
            FOOTER_END_OF_POST
        } else TYPE_ORDER
    }

    /**
     * confirmationBinding is lateinit and is only assigned in onBindViewHolder. Reading it before
     * the first bind throws UninitializedPropertyAccessException.
     */
    inner class OrderViewHolder(val binding: ItemOrdersBinding): RecyclerView.ViewHolder(binding.cardRoot) {
        lateinit var confirmationBinding: LayoutOrderConfirmationBinding
    }

    /**
     * Safe casts let each holder type run only its own block. All order binding sits in one try,
     * so an exception is logged and the row keeps whatever was bound before the failure.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? OrderViewHolder)?.let {  productViewHolder ->
            val order = orders[position]
            // Reading the var once means the product relay and the row click in this bind use the
            // same listener.
            val listener = listener
            try {
                productViewHolder.confirmationBinding = productViewHolder.binding.confirmationBinding

                // Only the text before the first underscore is shown, so "A_B" displays "A". A
                // null orderId is shown as it is.
                if (order.orderId?.contains("_") == true) {
                    val oIdSplit = order.orderId!!.split("_")
                    productViewHolder.binding.dateText.setText("Order ID: ${oIdSplit[0]} / ${order.brandName}")
                } else {
                    productViewHolder.binding.dateText.setText("Order ID: ${order?.orderId} / ${order.brandName}")
                }

                // Only an isCodVerified of exactly 0 shows the confirmation panel. Every other
                // value, including any other number, hides it.
                if (order.isCodVerified == 0) {
                    productViewHolder.binding.confirmationBinding.root.visibility = View.VISIBLE
                } else {
                    productViewHolder.binding.confirmationBinding.root.visibility = View.GONE
                }

                // A new ProductAdapter is built on every bind. Its events go through an EventRelay
                // that carries this row's order.
                val adapter = ProductAdapter(EventRelay(listener, order), context, requestManager, true,
                    mContext = resourceContext)

                // Status 0 shows Confirmed, and 1 to 3 show In Transit, all in sybenor_yellow.
                // Status 4 shows Delivered in discount_per_bg, and 5 and 6 use shop_now. Any other
                // value, or null, matches no branch, so a recycled row keeps its previous text and
                // colours.
                when (order.orderStatus?.toInt()) {
                    0 -> {
                        productViewHolder.binding.statusText.setText("Confirmed")
                        productViewHolder.binding.separatorView.setBackgroundColor(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.sybenor_yellow,
                            resourceContext.theme
                        ))
                        productViewHolder.binding.statusImage.setColorFilter(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.sybenor_yellow,
                            resourceContext.theme
                        ))
                    }
                    1 -> {
                        productViewHolder.binding.statusText.setText("In Transit")
                        productViewHolder.binding.separatorView.setBackgroundColor(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.sybenor_yellow,
                            resourceContext.theme
                        ))
                        productViewHolder.binding.statusImage.setColorFilter(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.sybenor_yellow,
                            resourceContext.theme
                        ))
                    }
                    2 -> {
                        productViewHolder.binding.statusText.setText("In Transit")
                        productViewHolder.binding.separatorView.setBackgroundColor(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.sybenor_yellow,
                            resourceContext.theme
                        ))
                        productViewHolder.binding.statusImage.setColorFilter(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.sybenor_yellow,
                            resourceContext.theme
                        ))
                    }
                    3 -> {
                        productViewHolder.binding.statusText.setText("In Transit")
                        productViewHolder.binding.separatorView.setBackgroundColor(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.sybenor_yellow,
                            resourceContext.theme
                        ))
                        productViewHolder.binding.statusImage.setColorFilter(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.sybenor_yellow,
                            resourceContext.theme
                        ))
                    }
                    4 -> {
                        productViewHolder.binding.statusText.setText("Delivered")
                        productViewHolder.binding.separatorView.setBackgroundColor(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.discount_per_bg,
                            resourceContext.theme
                        ))
                        productViewHolder.binding.statusImage.setColorFilter(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.discount_per_bg,
                            resourceContext.theme
                        ))
                    }
                    5 -> {
                        productViewHolder.binding.statusText.setText("UnSuccessfully Delivered")
                        productViewHolder.binding.separatorView.setBackgroundColor(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.shop_now,
                            resourceContext.theme
                        ))
                        productViewHolder.binding.statusImage.setColorFilter(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.shop_now,
                            resourceContext.theme
                        ))
                    }
                    6 -> {
                        productViewHolder.binding.statusText.setText("Cancelled")
                        productViewHolder.binding.separatorView.setBackgroundColor(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.shop_now,
                            resourceContext.theme
                        ))
                        productViewHolder.binding.statusImage.setColorFilter(ResourcesCompat.getColor(
                            resourceContext.resources,
                            R.color.shop_now,
                            resourceContext.theme
                        ))
                    }
                }

                // Vertical scrolling is turned off so the nested product list does not scroll
                // inside the outer order list.
                val layoutManager = object : LinearLayoutManager(productViewHolder.binding.ordersList.context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                // The confirmation button sends event 27 with the order to this adapter, not to
                // listener.
                productViewHolder.confirmationBinding.btnRoot.setOnClickListener(
                    ActionClickListener(this@OrderAdapter, order, 27)
                )
                productViewHolder.binding.ordersList.apply {
                    this.adapter = adapter
                    this.layoutManager = layoutManager
                    this.setRecycledViewPool(recycledViewPool)
                }

                // Tapping anywhere on the row sends event 28 with the order to listener.
                productViewHolder.itemView.setOnClickListener(ActionClickListener(listener, order, 28))
                // A count above 3 shows the extra line, so "5" gives "+5 More
                // Products". A null or non-numeric count hides it.
                val totalProductCount = order.totalProductCount.orEmpty()
                if ((totalProductCount.toIntOrNull() ?: 0) > 3) {
                    productViewHolder.binding.moreProductsText.text = "+${order.totalProductCount} More Products"
                    Utility.showViews(productViewHolder.binding.moreProductsText, productViewHolder.binding.dividerView)
                } else {
                    productViewHolder.binding.moreProductsText.text = ""
                    Utility.hideViews(productViewHolder.binding.moreProductsText, productViewHolder.binding.dividerView)
                }
                // The total amount is shown exactly as received, with no formatting.
                productViewHolder.binding.totalAmountText.text = order.totalAmount

                // Products are added only after the adapter and layout manager are attached. The
                // order's list is copied into a new ArrayList before it is handed over.
                adapter.addProducts(ArrayList(order.orders))
            } catch (e: Exception) {
                ExceptionLogger.forClass(OrderViewHolder::class.java).log(e)
            }
        }
        (holder as? EndOfPostViewHolder)?.let {
            try {
                // Footers span the full width only under a StaggeredGridLayoutManager. With any
                // other layout manager the cast throws, and the exception is logged, so the footer
                // still shows but is not marked full-span.
                val layoutParams = it.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                layoutParams.isFullSpan = true
            } catch (e: Exception) {
                ExceptionLogger.forClass(OrderAdapter::class.java).log(e)
            }
        }
        (holder as? ProgressViewHolder)?.let {
            try {
                val layoutParams = it.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                layoutParams.isFullSpan = true
            } catch (e: Exception) {
                ExceptionLogger.forClass(OrderAdapter::class.java).log(e)
            }
        }
    }

    override fun onEvent(eventId: Int, data: Any?) {

    }

    inner class EndOfPostViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The footer's ConstraintLayout is looked up once, when the holder is created.
         */
        val clEod = itemView.findViewById<ConstraintLayout>(R.id.clEod)
    }

    inner class ProgressViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The footer's progress bar is looked up once, when the holder is created.
         */
        val pbPagination = itemView.findViewById<ProgressBar>(R.id.pbPagination)
    }

    /**
     * These values are view types and are also the footerType arguments to setFooterVisible. They
     * must stay distinct for getItemViewType and onCreateViewHolder to agree.
     */
    companion object {
        const val TYPE_ORDER = 0
        const val FOOTER_END_OF_POST = 1
        const val FOOTER_PROGRESS = 2
    }

}
