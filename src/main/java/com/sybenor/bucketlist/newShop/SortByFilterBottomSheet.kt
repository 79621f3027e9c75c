/*
 * Bottom sheet that lets the user pick one of four sort orders for the SortBy object it was given.
 * onViewCreated highlights the row whose flag is 1 and routes clicks on the four rows and the
 * close icon to onClick. A row click zeroes every flag through clearSelection, sets the chosen
 * flag to 1 and reports the same, changed SortBy to the listener as event 284. Only the close icon
 * dismisses the sheet.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.Utility

class SortByFilterBottomSheet(
    private val sortBy: SortBy,
    private val listener: SybenorEventListener
) : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Set in onCreate from requireContext and used for drawables and the theme; reading it before
     * onCreate throws.
     */
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = requireContext()
        Glide.with(mContext)
    }

    /**
     * The branches are tried in the order featured, latest, highPrice, lowPrice, so if several
     * flags are 1 only the first is highlighted, and if none is 1 no row is highlighted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when {
            sortBy.featured == 1 -> {
                requireView().findViewById<MediumBoldTV>(R.id.tv_sort1).setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue))
                requireView().findViewById<ImageView>(R.id.rb1).setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_checked_radio, mContext.theme))
            }
            sortBy.latest == 1 -> {
                requireView().findViewById<MediumBoldTV>(R.id.tv_sort2).setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue))
                requireView().findViewById<ImageView>(R.id.rb2).setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_checked_radio, mContext.theme))
            }
            sortBy.highPrice == 1 -> {
                requireView().findViewById<MediumBoldTV>(R.id.tv_sort3).setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue))
                requireView().findViewById<ImageView>(R.id.rb3).setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_checked_radio, mContext.theme))
            }
            sortBy.lowPrice == 1 -> {
                requireView().findViewById<MediumBoldTV>(R.id.tv_sort4).setTextColor(ContextCompat.getColor(requireContext(), R.color.navy_blue))
                requireView().findViewById<ImageView>(R.id.rb4).setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_checked_radio, mContext.theme))
            }
        }
        // All five views share this fragment as their listener, so onClick tells them apart by
        // view.
        Utility.setClickListeners(
            this,
            requireView().findViewById<RelativeLayout>(R.id.rl1),
            requireView().findViewById<RelativeLayout>(R.id.rl2),
            requireView().findViewById<RelativeLayout>(R.id.rl3),
            requireView().findViewById<RelativeLayout>(R.id.rl4),
            requireView().findViewById<ImageView>(R.id.ivClose)
        )
    }

    /**
     * The layout inflated here supplies every id that onViewCreated, onClick and clearSelection
     * look up through requireView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottomsheet_sortby, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each branch compares the clicked view with a fresh findViewById lookup of that id, and only
     * the first matching branch runs.
     */
    override fun onClick(view: View) {
        when {
            view == requireView().findViewById<RelativeLayout>(R.id.rl1) -> {
                // Clearing must come before setting the flag, because clearSelection zeroes all
                // four; in the reverse order the event would carry no choice.
                clearSelection(sortBy)
                sortBy.featured = 1
                // The sheet stays open after reporting, and the listener receives the caller's own
                // SortBy instance, already changed.
                listener?.onEvent(284, sortBy)
            }
            view == requireView().findViewById<RelativeLayout>(R.id.rl2) -> {
                clearSelection(sortBy)
                sortBy.latest = 1
                listener?.onEvent(284, sortBy)
            }
            view == requireView().findViewById<RelativeLayout>(R.id.rl3) -> {
                clearSelection(sortBy)
                sortBy.highPrice = 1
                listener?.onEvent(284, sortBy)
            }
            view == requireView().findViewById<RelativeLayout>(R.id.rl4) -> {
                clearSelection(sortBy)
                sortBy.lowPrice = 1
                listener?.onEvent(284, sortBy)
            }
            view == requireView().findViewById<ImageView>(R.id.ivClose) -> {
                dismiss()
            }
        }
    }

    /**
     * Resets all four labels to the muted color and all radio icons to unchecked, then sets every
     * flag to 0. It draws no checked row; only onViewCreated does that, from the flags.
     */
    fun clearSelection(sortBy: SortBy) {
        requireView().findViewById<MediumBoldTV>(R.id.tv_sort1).setTextColor(ContextCompat.getColor(requireContext(), R.color.light_text_2))
        requireView().findViewById<MediumBoldTV>(R.id.tv_sort2).setTextColor(ContextCompat.getColor(requireContext(), R.color.light_text_2))
        requireView().findViewById<MediumBoldTV>(R.id.tv_sort3).setTextColor(ContextCompat.getColor(requireContext(), R.color.light_text_2))
        requireView().findViewById<MediumBoldTV>(R.id.tv_sort4).setTextColor(ContextCompat.getColor(requireContext(), R.color.light_text_2))

        requireView().findViewById<ImageView>(R.id.rb1).setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_unchecked_radio, mContext.theme))
        requireView().findViewById<ImageView>(R.id.rb2).setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_unchecked_radio, mContext.theme))
        requireView().findViewById<ImageView>(R.id.rb3).setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_unchecked_radio, mContext.theme))
        requireView().findViewById<ImageView>(R.id.rb4).setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_unchecked_radio, mContext.theme))
        // After any click, 0 rather than null marks an unselected option; before a click, flags
        // may still be null from the constructor defaults.
        sortBy.featured = 0
        sortBy.latest = 0
        sortBy.highPrice = 0
        sortBy.lowPrice = 0
    }
}
