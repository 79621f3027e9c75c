/*
 * Handles row taps for the variant option, report and video type lists through one
 * View.OnClickListener, with kind choosing the branch. Each branch casts adapter, item and holder
 * to the types it expects and sends an event code and payload to the adapter's listener. Kinds 1
 * to 5 then call notifyDataSetChanged; any other kind uses the last branch, which does not
 * refresh. If kind does not match the arguments, the cast throws ClassCastException at tap time.
 */
package app.product.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.OptionsValues
import com.sybenor.bucketlist.models.server.Report
import com.sybenor.bucketlist.models.server.VideoTypes
import com.sybenor.bucketlist.product.VariantDetailsAdapter
import com.sybenor.bucketlist.profile.ReportAdapter
import com.sybenor.bucketlist.videoType.VideoTypesAdapter

// For kinds 3 to 5 the view holder is passed as [item] and the model as [holder].
class AdapterClickListener(private val adapter: RecyclerView.Adapter<*>,
                           private val item: Any,
                           private val holder: Any,
                           private val kind: Int) : View.OnClickListener {
    /**
     * The tapped view v is never read; all data comes from the constructor fields.
     */
    override fun onClick(v: View) {
        when(kind) {
            // Kinds 1 and 2 differ only in the view holder type, and both send [columnCount,
            // optionName, adapterPosition] under the same event code; adapterPosition is
            // RecyclerView.NO_POSITION (-1) when the holder has no position, and it is sent
            // unchanged.
            1 -> {
                (adapter as VariantDetailsAdapter).listener.onEvent(
                    269, listOf<Any?>(adapter.columnCount,
                    (item as OptionsValues).optionName, (holder as VariantDetailsAdapter.ColorVariantViewHolder).adapterPosition)
                )
                adapter.notifyDataSetChanged()
            }
            2 -> {
                (adapter as VariantDetailsAdapter).listener.onEvent(
                    269, listOf<Any?>(adapter.columnCount,
                    (item as OptionsValues).optionName, (holder as VariantDetailsAdapter.OtherVariantViewHolder).adapterPosition)
                )
                adapter.notifyDataSetChanged()
            }
            3 -> {
                (adapter as ReportAdapter).apply {
                    val currentHolder = item as ReportAdapter.ReportViewHolder
                    val currentItem = holder as Report
                    // The icon is chosen before selectedPosition changes. If selectedPosition is
                    // 2, tapping row 2 shows the checked icon, while tapping row 5 shows the
                    // unchecked one and then moves the selection to 5.
                    if(selectedPosition == currentHolder.adapterPosition) {
                        currentHolder.binding.radioImage.setImageResource(R.drawable.ic_checked_radio)
                    } else {
                        currentHolder.binding.radioImage.setImageResource(R.drawable.ic_unchecked_radio)
                    }
                    selectedPosition = currentHolder.adapterPosition
                    listener.onEvent(297, currentItem.rid)
                }
                adapter.notifyDataSetChanged()
            }
            4-> {
                (adapter as VideoTypesAdapter).apply {
                    val currentHolder = item as VideoTypesAdapter.VideoTypeChip1ViewHolder
                    val currentItem = holder as VideoTypes
                    selectedPosition = currentHolder.adapterPosition
                    // Kind 4 sends typeId1 and position as a list, while kind 5 sends only id
                    // under the same code.
                    eventListener.onEvent(307, listOf(
                        currentItem.typeId1, currentHolder.adapterPosition))
                }
                adapter.notifyDataSetChanged()
            }
            5-> {
                (adapter as VideoTypesAdapter).apply {
                    val currentHolder = item as VideoTypesAdapter.VideoTypeChipViewHolder
                    val currentItem = holder as VideoTypes
                    selectedPosition = currentHolder.adapterPosition
                    eventListener.onEvent(307,
                        currentItem.id)
                }
                adapter.notifyDataSetChanged()
            }
            else-> {
                (adapter as VideoTypesAdapter).apply {
                    // In this branch item is the model and holder the view holder; id, position
                    // and imageText are sent and the adapter is not refreshed.
                    val currentItem = item as VideoTypes
                    val currentHolder = holder as VideoTypesAdapter.VideoTypesViewHolder
                    eventListener.onEvent(320, listOf(
                        currentItem.id, currentHolder.adapterPosition, currentItem.imageText
                    ))
                }
            }
        }
    }
}
