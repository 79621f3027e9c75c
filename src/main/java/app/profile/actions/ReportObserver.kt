/*
 * Observes report screen data, and type selects how each value is treated. Type 0 appends an
 * emitted list to the report adapter and redraws it. Any other type treats the emission as a
 * finished submission, shows a toast and goes back.
 */
package app.profile.actions

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.profile.ReportFragment

class ReportObserver(
    val fragment: ReportFragment,
    val type: Int
) : Observer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any) {
        when(type) {
            0 -> {
                // This is an unchecked cast: a value that is not a List throws here, and its
                // elements are not checked until the adapter uses them.
                val list = value as List<Nothing>
                val adapter = fragment.reportAdapter
                // Items are appended rather than replaced, so each further emission adds its items
                // after the existing ones, duplicates included.
                adapter.reportList.addAll(ArrayList(list))
                adapter.notifyDataSetChanged()
            }
            else -> {
                // Report sent, return to the previous screen
                fragment.mContext.showToast("Report submitted successfully")
                fragment.goBack()
            }
        }
    }
}
