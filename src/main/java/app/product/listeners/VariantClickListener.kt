/*
 * Handles taps in the variant list, either expanding a variant's options or reporting the tapped
 * option to the adapter's listener.
 */
package app.product.listeners

import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.product.ProductVariantAdapter
import com.sybenor.bucketlist.utils.Utility
import android.view.View

// Click handler for ProductVariantAdapter rows; caseIndex picks the row type handled.
class VariantClickListener(
    private val adapterInstance : ProductVariantAdapter,
    private val pos : Int,
    private val holder : RecyclerView.ViewHolder?,
    private val caseIndex: Int
) :  View.OnClickListener {
    override fun onClick(v: View) {
        when(caseIndex){
            0 -> {
                // The holder must be a non-null VariantsViewHolder. Placeholders are turned off,
                // and optionsValues.size rows are announced as inserted starting at position 6.
                val variantsViewHolder = holder as ProductVariantAdapter.VariantsViewHolder?
                val adapter = adapterInstance.detailAdapters[pos]
                adapter.showPlaceholders = false
                adapter.notifyItemRangeInserted(6, adapter.optionsValues.size)
                Utility.hideViews(variantsViewHolder!!.binding.subtitleText)
            }
            else -> {
                // pos is fixed when the listener is created, while adapterPosition is read at tap
                // time. The event carries both values.
                val vh = holder as ProductVariantAdapter.ViewHolder?
                adapterInstance.listener.onEvent(
                    277, listOf(
                        pos,
                        vh!!.adapterPosition
                    )
                )
            }
        }
    }
}
