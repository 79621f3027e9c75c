/*
 * Runs one deferred tooltip or animation step for the add-tag fragment, chosen by kind. Kinds 0, 1
 * and 6 build a new search tooltip on the placeholder view and differ only in the flag passed when
 * showing it. Kinds 2 to 5 open the selection tooltip on the placeholder or category view, and
 * kind 7 and any higher kind reset one of two animation views to full size and opacity.
 */
package app.clicks

import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.newAddFlow.AddTagFragment
import com.sybenor.bucketlist.utils.ToolTipWindow

class TooltipRunnable(
    private val fragment: AddTagFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val tagFragment = fragment
                tagFragment.placeHolderView?.let {
                    // The new window is stored as the fragment's search tooltip before it is
                    // shown, so search results that arrive later update this window; nothing is
                    // created if the placeholder is null.
                    ToolTipWindow(tagFragment.mContext, tagFragment.addTagsUtil?.getVerticalSide(), tagFragment).apply {
                        tagFragment.searchToolTip = this
                        this.showToolTipAt(it, false)
                    }
                }
            }

            1 -> {
                val tagFragment = fragment
                tagFragment.placeHolderView?.let {
                    ToolTipWindow(tagFragment.mContext, tagFragment.addTagsUtil?.getVerticalSide(), tagFragment).apply {
                        tagFragment.searchToolTip = this
                        this.showToolTipAt(it, false)
                    }
                }
            }

            2 -> run {
                // Unlike kinds 0, 1 and 6, this throws if the placeholder view is null instead of
                // skipping.
                fragment.showSelectionToolTip(fragment.placeHolderView!!)
            }

            3 -> run {
                // Kinds 3 and 4 both anchor on the category view and throw if it is null.
                fragment.showSelectionToolTip(fragment.categoryView!!)
            }

            4 -> run {
                fragment.showSelectionToolTip(fragment.categoryView!!)
            }

            5 -> run {
                fragment.showSelectionToolTip(fragment.placeHolderView!!)
            }

            6 -> {
                val tagFragment = fragment
                tagFragment.placeHolderView?.let {
                    ToolTipWindow(tagFragment.mContext, tagFragment.addTagsUtil?.getVerticalSide(), tagFragment).apply {
                        tagFragment.searchToolTip = this
                        // Kind 6 passes true where kinds 0 and 1 pass false, and that is the only
                        // difference between them.
                        this.showToolTipAt(it, true)
                    }
                }
            }

            7 -> {
                val tagFragment = fragment
                // Each property is set through a new lookup, and every step is skipped if the
                // fragment has no view or the view is not found.
                tagFragment.view?.findViewById<View>(R.id.vAnim1)?.scaleX = 1.0f
                tagFragment.view?.findViewById<View>(R.id.vAnim1)?.scaleY = 1.0f
                tagFragment.view?.findViewById<View>(R.id.vAnim1)?.alpha = 1f
            }

            else -> {
                val tagFragment = fragment
                tagFragment.view?.findViewById<View>(R.id.vAnim2)?.scaleX = 1.0f
                tagFragment.view?.findViewById<View>(R.id.vAnim2)?.scaleY = 1.0f
                tagFragment.view?.findViewById<View>(R.id.vAnim2)?.alpha = 1f
            }
        }
    }
}
