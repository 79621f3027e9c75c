/*
 * Lists report reasons as single-choice radio rows in a RecyclerView. Callers fill reportList, and
 * onBindViewHolder shows each reason's headline with a checked icon only on the row at
 * selectedPosition. Row taps go to AdapterClickListener with this adapter, the holder and the
 * report. Views are bound by hand, throwing if the item layout lacks a required view.
 */
package com.sybenor.bucketlist.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.product.listeners.AdapterClickListener
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemReportBinding
import com.sybenor.bucketlist.models.server.Report
import com.sybenor.bucketlist.uitools.MediumBoldTV

class ReportAdapter(val listener: SybenorEventListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled by callers; getItemCount reads its size, so after changing it the caller must notify
     * the adapter for rows to refresh.
     */
    var reportList = ArrayList<Report>()

    /**
     * Starts at 0, so the first row shows as checked before any tap.
     */
    var selectedPosition = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReportViewHolder) {
            val report = reportList[position]
            holder.binding.messageText.text = report.reasonHeadline
            // Both branches set the icon because recycled holders keep the previous row's image.
            if (selectedPosition == holder.adapterPosition)
                holder.binding.iconImage.setImageResource(R.drawable.ic_checked_radio)
            else
                holder.binding.iconImage.setImageResource(R.drawable.ic_unchecked_radio)
            holder.binding.containerLayout.setOnClickListener(AdapterClickListener(this, holder, report, 3))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewKind: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_report, parent, false)
        val layout = view as ConstraintLayout
        // Binds the item's views, failing on the first one that is missing
        var missingId = R.id.iv_radio
        val iconImage = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_radio)
        if (iconImage != null) {
            missingId = R.id.tv_reason
            val messageText = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tv_reason)
            if (messageText != null) {
                // The root layout is passed twice, so containerLayout, the tap target, is the
                // whole row.
                val itemAddressBinding = ItemReportBinding(layout, layout, iconImage, messageText)
                return ReportViewHolder(itemAddressBinding)
            }
        }
        // missingId names the last view looked up, e.g. R.id.tv_reason when the radio icon exists
        // but the text does not.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return reportList.size
    }

    inner class ReportViewHolder(val binding: ItemReportBinding) :
        RecyclerView.ViewHolder(binding.rootView)
}
