/*
 * Handles a tap on a filter entry for either of two row layouts, chosen by actionType. Except for
 * the GENDER filter, it repaints the checkbox image and name colour to show the opposite of the
 * current isChecked. It then sends event 195 with the row position, the filter type, the new
 * checked state and the FilterList.
 */
package app.product.listeners

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.FilterList
import com.sybenor.bucketlist.product.FilterListAdapter

class FilterItemClickListener(
    private val filterType: String,
    private val filterList: FilterList,
    private val holder: RecyclerView.ViewHolder,
    private val context: Context,
    private val listener: SybenorEventListener,
    private val actionType: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when(actionType){
            0 -> {
                // For action 0 the holder must be an ItemGenderViewHolder, and otherwise an
                // ItemViewHolder. Any other type throws ClassCastException on this cast.
                holder as FilterListAdapter.ItemGenderViewHolder
                // GENDER rows are not repainted here; only the event is sent for them.
                if(filterType != "GENDER"){
                    if(!filterList.isChecked){
                        holder.binding.checkboxImage.setImageResource(R.drawable.check)
                        holder.binding.filterNameText.setTextColor(ContextCompat.getColor(context, R.color.shop_now))
                    }else{
                        holder.binding.checkboxImage.setImageResource(R.drawable.ic_unchecked)
                        holder.binding.filterNameText.setTextColor(ContextCompat.getColor(context, R.color.light_text))
                    }
                }
                // isChecked itself is not changed here, and the payload carries its negation. For
                // example, when isChecked is false the row gets the check image and the shop_now
                // colour, and the event carries true.
                listener.onEvent(195, listOf(holder.adapterPosition, filterType, !filterList.isChecked, filterList))
            }
            else -> {
                holder as FilterListAdapter.ItemViewHolder
                if(filterType != "GENDER"){
                    if(!filterList.isChecked){
                        holder.binding.checkBox.setImageResource(R.drawable.check)
                        holder.binding.filterName.setTextColor(ContextCompat.getColor(context, R.color.shop_now))
                    }else{
                        holder.binding.checkBox.setImageResource(R.drawable.ic_unchecked)
                        holder.binding.filterName.setTextColor(ContextCompat.getColor(context, R.color.light_text))
                    }
                }
                listener.onEvent(195, listOf(holder.adapterPosition, filterType, !filterList.isChecked, filterList))
            }
        }
    }
}
