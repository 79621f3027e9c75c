/*
 * Serves as the click listener for one bound item. It holds the adapter, the item's position and a
 * kind. On a click it either reports the item at that position to the adapter's listener with an
 * event code, or changes the adapter's own selection state. The position is fixed when the
 * listener is built, so a click always reports the item at that stored index.
 */
package app.clicks2

import android.view.View
import com.sybenor.bucketlist.Item10018BannerAdapter
import com.sybenor.bucketlist.addFlow.SuggestionsBLAdapter
import com.sybenor.bucketlist.addFlow.gallery.GalleryAdapter
import com.sybenor.bucketlist.addFlow.velteTia.TagChipFriendsAdapter
import com.sybenor.bucketlist.addFlow.velteTia.VelteTiaAdapter
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.explore.Feeds.SubcategoryAdapter
import com.sybenor.bucketlist.newAddFlow.ToolTipCategoryAdapter
import com.sybenor.bucketlist.newAddFlow.ToolTipSubcategoryAdapter
import com.sybenor.bucketlist.newShop.BannerSliderAdapterNew
import com.sybenor.bucketlist.product.BannerAdapter

/** Item click handler shared by several adapters; [kind] tells which adapter [target] is. */
class ClickDispatcher(

    private val target: Any,

    private val position: Int,

    private val kind: Int

) : View.OnClickListener {

    override fun onClick(v: View) {

        when (kind) {

            0 -> {

                val adapter = target as Item10018BannerAdapter

                adapter.listener.onEvent(356, adapter.urls[position])

            }

            1 -> {

                val adapter = target as SuggestionsBLAdapter

                // The listener is nullable here, so the click does nothing when no listener is
                // set. Kinds 6 and 7 behave the same way.
                adapter.listener?.onEvent(142, adapter.buckets[position])

            }

            // Gallery selection is changed inside the adapter, and no listener event is sent.
            2 -> (target as GalleryAdapter).toggleSelection(position)

            3 -> {

                val adapter = target as TagChipFriendsAdapter

                adapter.listener.onEvent(144, adapter.followers[position])

            }

            4 -> {

                val adapter = target as VelteTiaAdapter

                // When hideSelection is true, every click sends 143. Otherwise a selected follower
                // sends 144 and an unselected one sends 143. This code never changes isSelected,
                // and the row is redrawn after the listener returns.
                if (adapter.hideSelection) {

                    adapter.listener.onEvent(143, adapter.followers[position])

                } else {

                    if (adapter.followers[position].isSelected) {

                        adapter.listener.onEvent(144, adapter.followers[position])

                    } else {

                        adapter.listener.onEvent(143, adapter.followers[position])

                    }

                    adapter.notifyItemChanged(position)

                }

            }

            5 -> {

                val adapter = target as SubcategoryAdapter

                SubcategoryAdapter.handleItemClick(adapter, position, v)

            }

            6 -> {

                val adapter = target as ToolTipCategoryAdapter

                // A selectedPosition of -1 means nothing is selected, and clearing the old item
                // first keeps at most one category selected. For example, with selectedPosition 2
                // and a click on 5, item 2 is cleared and redrawn, item 5 is set and redrawn, and
                // selectedPosition becomes 5. Clicking the item that is already selected clears it
                // and then sets it again, so it stays selected.
                if (adapter.selectedPosition != -1) {

                    adapter.categories[adapter.selectedPosition].isSelected = false

                    adapter.notifyItemChanged(adapter.selectedPosition)

                }

                adapter.categories[position].isSelected = true

                adapter.notifyItemChanged(position)

                adapter.selectedPosition = position

                adapter.listener?.onEvent(170, adapter.categories[position])

            }

            7 -> {

                val adapter = target as ToolTipSubcategoryAdapter

                // This is the same single-selection bookkeeping as kind 6, applied to
                // subcategories and reported with code 122.
                if (adapter.selectedPosition != -1) {

                    adapter.subcategories[adapter.selectedPosition].isSelected = false

                    adapter.notifyItemChanged(adapter.selectedPosition)

                }

                adapter.subcategories[position].isSelected = true

                adapter.notifyItemChanged(position)

                adapter.selectedPosition = position

                adapter.listener?.onEvent(122, adapter.subcategories[position])

            }

            // In this kind, target is itself the listener and the payload is only the position.
            8 -> {

                (target as SybenorEventListener).onEvent(247, position)

            }

            9 -> {

                val adapter = target as BannerSliderAdapterNew

                // The payload is a three-element list: the URL, the adapter's index and the
                // clicked position, in that order.
                adapter.listener.onEvent(60,

                    listOf(adapter.urlList[position], adapter.index, position))

            }

            else -> {

                // Any kind above 9 lands here and is cast to BannerAdapter.
                val adapter = target as BannerAdapter

                adapter.listener.onEvent(213, adapter.banners[position])

            }

        }

    }

}
