/*
 * Observes results for the add-tag fragment, with kind picking how they are used: kind 0 forwards
 * two strings to the hosting activity as event 276, kind 1 appends categories to the fragment's
 * list, and any other kind updates the fragment's search tooltip with brand results. For brands,
 * the result count decides whether the adapter's not-a-brand row is hidden and whether the
 * no-result views replace the list, and the adapter then gets the whole list. Brand results are
 * dropped when the fragment has no search tooltip.
 */
package app.clicks

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Brand
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.newAddFlow.AddTagFragment
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.ToolTipWindow
import com.sybenor.bucketlist.utils.Utility

class TagSearchObserver(
    private val fragment: AddTagFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Expects at least two String elements, and the activity must implement
                // SybenorEventListener. Neither is checked, and nothing here catches a failure.
                val list = value as List<*>
                (fragment.activity as SybenorEventListener).onEvent(276, listOf(list[0] as String, list[1] as String))
            }

            1 -> {
                val categoryList = value as ArrayList<Category>
                // Categories are appended, not replaced, so the same list delivered twice appears
                // twice in the fragment.
                fragment.categories.addAll(categoryList)
            }

            else -> {
                val searchList = value as ArrayList<Brand>
                val toolTip = fragment.searchToolTip
                if (toolTip != null) {
                    try {
                        if (searchList.size > 0) {
                            toolTip.setSearchResultsVisible(true)
                            // For example, 3 results hide the not-a-brand row, 7 results show it
                            // again, and 0 results take the no-result branch below.
                            if (searchList.size < 5) {
                                val brandAdapter = toolTip.searchBrandAdapter
                                if (brandAdapter != null) {
                                    val view = toolTip.contentView?.findViewById<RegET>(R.id.etSearchBrand)
                                    val text = view?.text
                                    text.toString()
                                    brandAdapter.hideNotABrandItem = true
                                    // The flag is set before the notification, so the position
                                    // comes from the item count the adapter reports after the
                                    // change.
                                    brandAdapter.notifyItemRemoved(brandAdapter.itemCount)
                                }
                            } else {
                                val brandAdapter = toolTip.searchBrandAdapter
                                if (brandAdapter != null) {
                                    brandAdapter.hideNotABrandItem = false
                                    brandAdapter.notifyItemInserted(brandAdapter.itemCount - 1)
                                }
                            }
                        } else {
                            // On an empty result the brand list is hidden and the no-result and
                            // add-new views are shown, and the adapter still gets the empty list
                            // below.
                            Utility.hideViews(toolTip.contentView?.findViewById<RecyclerView>(R.id.rvSearchBrands))
                            Utility.showViews(
                                toolTip.contentView?.findViewById<RegTV>(R.id.tvNoResult),
                                toolTip.contentView?.findViewById<BoldTV>(R.id.tvAddNew)
                            )
                        }
                        // This runs after the visibility changes for every result size, so the
                        // adapter always ends with exactly the latest list.
                        if (toolTip.searchBrandAdapter != null) {
                            toolTip.searchBrandAdapter!!.brandList = searchList
                            toolTip.searchBrandAdapter!!.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        // Any failure while updating views is logged under the tooltip class and
                        // the observer keeps running.
                        ExceptionLogger.forClass(ToolTipWindow::class.java).logException(e)
                    }
                }
            }
        }
    }
}
