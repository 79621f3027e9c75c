/*
 * Holds one product row's binding and defines click listeners that report taps to a
 * SybenorEventListener. The bookmark pair swaps the bookmark and bookmarked views straight away
 * and sends event 229 with "1" or "0", the productId, and the holder's adapter position, all as
 * strings. The tap listener sends event 240 with the Product itself.
 */
package com.sybenor.bucketlist.product

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemProductBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.utils.Utility

class ProductViewHolder(val binding: ItemProductBinding)
    : RecyclerView.ViewHolder(binding.root){

    class BookmarkClickListener(private val holder: ProductViewHolder,
                                private val listener: SybenorEventListener,
                                private val product: Product)
        : View.OnClickListener {
        override fun onClick(view: View) {
            // The position is read at click time, so it follows the holder's current place and is
            // -1 (NO_POSITION) if the holder has none.
            listener.onEvent(229, arrayOf("1", product.productId, holder.adapterPosition.toString()).toList())
            Utility.hideViews(holder.binding.bookmark)
            Utility.showViews(holder.binding.bookmarked)
        }
    }

    class UnbookmarkClickListener(private val holder: ProductViewHolder,
                                  private val listener: SybenorEventListener,
                                  private val product: Product)
        : View.OnClickListener{
        /**
         * The views swap before the event is sent, which is the opposite order to
         * BookmarkClickListener.
         */
        override fun onClick(view: View) {
            Utility.hideViews(holder.binding.bookmarked)
            Utility.showViews(holder.binding.bookmark)
            listener.onEvent(229, arrayOf("0", product.productId, holder.adapterPosition.toString()).toList())
        }
    }

    class ProductTapClickListener(private val listener: SybenorEventListener,
                                  private val product: Product): View.OnClickListener {
        override fun onClick(view: View) {
            listener.onEvent(240, product)
        }
    }
}
