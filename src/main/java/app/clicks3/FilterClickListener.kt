/*
 * Handles taps on interest tiles and on filter tag rows, with one class serving several kinds of
 * view holder. Each constructor stores the model, the holder and a helper object (a Context or the
 * NewFilterAdapter) in untyped fields, and type picks which casts and which branch onClick runs. A
 * click restyles the holder's views to the new state, then reports it to the SybenorEventListener
 * with a numeric event code. Interest tiles flip Category.isSelected here; filter rows only read
 * TagDetails.checked and send it along with the holder's adapter position.
 */
package app.clicks3

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.viewHolder.InterestSelectionViewHolder
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.newShop.NewFilterAdapter
import com.sybenor.bucketlist.newShop.TagDetails
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

class FilterClickListener: View.OnClickListener {

    /**
     * Selects the onClick branch. The second constructor always sets 0, the first takes whatever
     * the caller passes, and any value other than 0 or 1 runs the row-without-image branch.
     */
    private val type: Int
    private val item: Any
    private val holder: RecyclerView.ViewHolder
    /**
     * Holds a Context for type 0, used to load the overlay drawable, or the NewFilterAdapter for
     * the other types, whose context is used to load the text colors.
     */
    private val otherData: Any
    /**
     * Nullable only through the second constructor; type 0 calls it with ?., so a null listener
     * just skips event 170.
     */
    private val eventListener: SybenorEventListener?

    constructor(tagDetails: TagDetails, holder: RecyclerView.ViewHolder, filterAdapter: NewFilterAdapter,
        sybenorEventListener: SybenorEventListener, type: Int) {
        this.type = type
        this.item = tagDetails
        this.holder = holder
        this.otherData = filterAdapter
        this.eventListener = sybenorEventListener
    }

    constructor(category: Category, holder: InterestSelectionViewHolder,
                eventListener: SybenorEventListener?, context: Context) {
        this.type = 0
        this.item = category
        this.holder = holder
        this.eventListener = eventListener
        this.otherData = context
    }

    // Type 0 toggles an interest, the other types toggle a filter tag
    override fun onClick(view: View) {
        when(type){
            0 -> {
                // These casts throw ClassCastException unless the constructor matches the type;
                // for example, the first constructor given type 0 fails on the Category cast.
                item as Category
                holder as InterestSelectionViewHolder
                otherData as Context
                val viewType = InterestSelectionViewHolder.defaultPosition
                Analytics.trackEvent("CLICK_INTREST", item.catId)
                // Each branch swaps the overlay, the icons, labels and check. Both branches send
                // event 170 with the category after isSelected has been flipped.
                if(item.isSelected){
                    item.isSelected = false
                    holder.frame.foreground = null
                    Utility.hideViews(holder.checkIcon, holder.selectedIcon, holder.selectedLabel)
                    Utility.showViews(holder.unselectedIcon, holder.unselectedLabel)
                    eventListener?.onEvent(170, item)
                }else {
                    item.isSelected = true
                    holder.frame.foreground = ContextCompat.getDrawable(otherData, R.drawable.selected_overlay)
                    Utility.showViews(holder.checkIcon, holder.selectedIcon, holder.selectedLabel)
                    Utility.hideViews(holder.unselectedIcon, holder.unselectedLabel)
                    eventListener?.onEvent(170, item)
                }
            }
            1 -> {
                item as TagDetails
                holder as NewFilterAdapter.FilterDataViewHolder
                otherData as NewFilterAdapter
                val viewType = NewFilterAdapter.filterDataViewHolderViewType
                // checked is only read, never changed here, so the row is drawn as the opposite of
                // its current value and the flip is left to the event handler. An unchecked tag
                // sends 195 and a checked one sends 282.
                if(!item.checked){
                    holder.binding.checkBox.setImageResource(R.drawable.check)
                    holder.binding.filterName.setTextColor(ContextCompat.getColor(otherData.context, R.color.shop_now))
                    // The payload is [adapterPosition, tagDetails]; adapterPosition is
                    // RecyclerView.NO_POSITION (-1) if the holder is no longer bound when tapped.
                    eventListener!!.onEvent(195, listOf(holder.adapterPosition, item))
                }else{
                    holder.binding.checkBox.setImageResource(R.drawable.ic_unchecked)
                    holder.binding.filterName.setTextColor(ContextCompat.getColor(otherData.context, R.color.light_text))
                    eventListener!!.onEvent(282, listOf(holder.adapterPosition, item))
                }
            }
            else -> {
                // Same flow as type 1, but for the holder without an image, whose binding names
                // the box checkbox.
                item as TagDetails
                holder as NewFilterAdapter.FilterDataWithoutImage
                otherData as NewFilterAdapter
                val viewType = NewFilterAdapter.filterDataWithoutImageViewType
                if(!item.checked){
                    holder.binding.checkbox.setImageResource(R.drawable.check)
                    holder.binding.filterName.setTextColor(ContextCompat.getColor(otherData.context, R.color.shop_now))
                    eventListener!!.onEvent(195, listOf(holder.adapterPosition, item))
                }else{
                    holder.binding.checkbox.setImageResource(R.drawable.ic_unchecked)
                    holder.binding.filterName.setTextColor(ContextCompat.getColor(otherData.context, R.color.light_text))
                    eventListener!!.onEvent(282, listOf(holder.adapterPosition, item))
                }
            }
        }
    }
}
