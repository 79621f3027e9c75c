/*
 * Shows saved addresses in a RecyclerView, followed by one extra row for adding an address.
 * getItemViewType picks the row kind from the position and isCheckable, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it and wires clicks to eventListener
 * with the bound Address. In checkable mode, selectedPosition is state shared by all rows: tapping
 * a row moves it and rebinds the whole list, so only the tapped row's radio button is tinted and
 * checked. addressList is read directly on every bind, so whoever replaces or edits it must notify
 * the adapter.
 */
package com.sybenor.bucketlist.address

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemAddress2Binding
import com.sybenor.bucketlist.databinding.ItemAddressBinding
import com.sybenor.bucketlist.databinding.ItemAddressEndBinding
import com.sybenor.bucketlist.models.server.Address

class AddressAdapter(
    private val context: Context?, val eventListener: SybenorEventListener,
    private val isCheckable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read on each bind; the adapter does not notify itself when this list is reassigned.
     */
    var addressList = ArrayList<Address>()
    /**
     * Starts at 0, so in checkable mode the first address shows as selected until a row is tapped;
     * it is compared with adapterPosition, not with an Address.
     */
    var selectedPosition = 0

    // 1: selectable address row, 2: plain address row, 3: "add address" row
    override fun getItemViewType(position: Int): Int {
        // Address rows are type 1 when isCheckable is true and type 2 otherwise; the row after
        // the last address is type 3.
        return when {
            position < addressList.size -> {
                when (isCheckable) {
                    true -> 1
                    else -> 2
                }
            }
            else -> 3
        }
    }

    /**
     * Each as? cast matches only one holder class, so just one of the three blocks below runs for
     * a given row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? AddressViewHolder)?.apply {
            val address = addressList[position]
            binding.tvAddress.text = address.address
            binding.tvMobileT.text = "Mobile:"
            binding.tvFullName.text = address.fullName.toString()
            binding.tvMobileNo.text = address.contactNumber
            binding.tvLandmark.text = address.landMark
            binding.tvCity.text = address.city + " - " + address.pincode
            // Reset first because a recycled holder keeps the checked state of the row it showed
            // before.
            binding.rbAddress.isChecked = false
            // context must be non-null here, since both branches use context!! to resolve the tint
            // colour.
            if (selectedPosition == adapterPosition) {
                binding.rbAddress.buttonTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context!!,
                        R.color.navy_blue
                    )
                )
                binding.rbAddress.isChecked = true
            } else {
                binding.rbAddress.buttonTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context!!,
                        R.color.dark_black
                    )
                )
            }
            // Only changes the selection; notifyDataSetChanged rebinds every row, so the old row
            // is unchecked and tinted dark_black and the new one navy_blue.
            itemView.setOnClickListener {
                selectedPosition = adapterPosition
                notifyDataSetChanged()
            }
            binding.btnEdit.setOnClickListener {
                eventListener.onEvent(SybenorEvent.EDIT_ADDRESS_1, address)
            }
            // Choosing an address goes through titleText, separate from the whole-row tap that
            // only moves the selection.
            binding.titleText.setOnClickListener {
                eventListener.onEvent(SybenorEvent.ADDRESS_CHOOSE_1, address)
            }
        }

        (holder as? AddressViewHolder2)?.apply {
            val address = addressList[position]
            binding.tvAddress.text = address.address
            binding.tvMobileT.text = "Mobile:"
            binding.tvFullName.text = address.fullName.toString()
            binding.tvMobileNo.text = address.contactNumber
            binding.tvLandmark.text = address.landMark
            binding.tvCity.text = address.city + " - " + address.pincode
            binding.btnEdit.setOnClickListener {
                eventListener.onEvent(SybenorEvent.EDIT_ADDRESS_2, address)
            }
            binding.titleText.setOnClickListener {
                eventListener.onEvent(SybenorEvent.ADDRESS_CHOOSE_2, address)
            }
        }

        (holder as? EndOfAddressViewHolder)?.apply {
            itemView.setOnClickListener {
                eventListener.onEvent(SybenorEvent.ADD_ADDRESS, null)
            }
        }
    }

    /**
     * Type 1 falls to the else branch, so any unknown type also gets the checkable layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when(viewType) {
            3 -> {
                EndOfAddressViewHolder(
                    ItemAddressEndBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            2 -> {
                AddressViewHolder2(
                    ItemAddress2Binding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            else -> {
                AddressViewHolder(
                    ItemAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }

    /**
     * One more than the address count for the trailing add row: 3 addresses give 4 rows, positions
     * 0 to 2 for addresses and 3 for the add row; an empty list still shows the add row.
     */
    override fun getItemCount(): Int = addressList.size + 1

    inner class AddressViewHolder (val binding: ItemAddressBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class AddressViewHolder2 (val binding: ItemAddress2Binding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Keeps no binding property, since its bind step only needs itemView.
     */
    inner class EndOfAddressViewHolder(binding: ItemAddressEndBinding) :
        RecyclerView.ViewHolder(binding.root)
}
