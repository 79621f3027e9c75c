/*
 * Binds option values into the bottom sheet's grid, using one item layout for every row and
 * varying only how the swatch area is filled: an image loaded with Glide, a solid colour from the
 * colour code, or nothing for plain options. Every row shows the option name and colours it by the
 * item's selected flag. A tap on the name reports event 269 to the listener, carrying the item,
 * its name and the holder. The adapter never writes isSelected itself, so a new selection appears
 * only after the caller updates the items and rebinds.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemSubVariantBinding
import com.sybenor.bucketlist.models.server.OptionsValues
import com.sybenor.bucketlist.utils.Utility

class VariantBottomSheetAdapter(var variantId: Int,
                                private val glide: RequestManager,
                                val listener: SybenorEventListener,
                                val context: Context):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled by the owning sheet, which then calls notifyDataSetChanged; the adapter itself has no
     * method that changes it.
     */
    var mOptionsValues: ArrayList<OptionsValues> = arrayListOf()

    /**
     * Same mapping as SubProductVariantAdapter: "image" is 0, "code" is 1 and anything else is 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mOptionsValues[position].type) {
            "image" -> 0
            "code" -> 1
            else -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as? VariantColorImageViewHolder)?.let { hldr ->

            val item = mOptionsValues[position]

            // Selected rows get the selection overlay and shop_now text colour; unselected rows
            // clear the overlay and use black, so recycled rows lose their previous look.
            if (item.isSelected!!) {

                hldr.binding.variantImage.foreground =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.selection, context.theme);
                hldr.binding.variantText.setTextColor(
                    ResourcesCompat.getColor(context.resources, R.color.shop_now, context.theme)
                )

            } else {

                hldr.binding.variantImage.foreground = null;

                hldr.binding.variantText.setTextColor(
                    ResourcesCompat.getColor(context.resources, R.color.black, context.theme)
                )

            }

            // The foreground is set before this request and draws above whatever Glide loads into
            // the view.
            glide.load(item.imageUrl).into(hldr.binding.variantImage)

            hldr.binding.variantText.text = item.optionName

            hldr.binding.variantText.setOnClickListener {
                // Only the name text is clickable; VariantBottomSheet.onEvent reads this list by
                // index, so the order item, name, holder must stay.
                listener.onEvent(269, listOf(item, item.optionName, hldr))
            }
        }

        (holder as? VariantColorCodeViewHolder)?.let { hldr ->

            val item = mOptionsValues[position]

            if (item.isSelected!!) {

                hldr.binding.variantImage.foreground =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.selection, context.theme);
                hldr.binding.variantText.setTextColor(
                    ResourcesCompat.getColor(context.resources, R.color.shop_now, context.theme)
                )

            } else {

                hldr.binding.variantImage.foreground = null;

                hldr.binding.variantText.setTextColor(
                    ResourcesCompat.getColor(context.resources, R.color.black, context.theme)
                )

            }

            // parseColor throws IllegalArgumentException for an unparsable code, which ends the
            // bind for this row.
            hldr.binding.variantImage.setBackgroundColor(Color.parseColor(item.colorCode))

            hldr.binding.variantText.text = item.optionName

            hldr.binding.variantText.setOnClickListener {
                listener.onEvent(269, listOf(item, item.optionName, hldr))
            }
        }

        (holder as? VariantViewHolder)?.let { hldr ->

            val item = mOptionsValues[position]

            // RecyclerView reuses holders only within a view type, so the image view handed to
            // Utility.hideViews here was never filled by a swatch row.
            Utility.hideViews(hldr.binding.variantImage)

            if (item.isSelected!!) {

                hldr.binding.variantText.setTextColor(
                    ResourcesCompat.getColor(context.resources, R.color.shop_now, context.theme)
                )

            } else {

                hldr.binding.variantText.setTextColor(
                    ResourcesCompat.getColor(context.resources, R.color.black, context.theme)
                )

            }

            hldr.binding.variantText.text = item.optionName

            hldr.binding.variantText.setOnClickListener {
                listener.onEvent(269, listOf(item, item.optionName, hldr))
            }

        }

    }

    /**
     * Three holder classes over the same layout keep swatch and plain rows in separate recycling
     * pools and let onBindViewHolder pick the fill by cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, vType: Int): RecyclerView.ViewHolder {
        return when (vType) {
            0 -> {
                val bnd = ItemSubVariantBinding.inflate(LayoutInflater.from(parent.context), parent)
                VariantColorImageViewHolder(bnd)
            }
            1 -> {
                val bnd = ItemSubVariantBinding.inflate(LayoutInflater.from(parent.context), parent)
                VariantColorCodeViewHolder(bnd)
            }
            else -> {
                val bnd = ItemSubVariantBinding.inflate(LayoutInflater.from(parent.context), parent)
                VariantViewHolder(bnd)
            }
        }
    }

    override fun getItemCount(): Int {
        return mOptionsValues.size
    }

    inner class VariantColorImageViewHolder(var binding: ItemSubVariantBinding): RecyclerView.ViewHolder(binding.rootView)

    inner class VariantColorCodeViewHolder(var binding: ItemSubVariantBinding): RecyclerView.ViewHolder(binding.rootView)

    inner class VariantViewHolder(var binding: ItemSubVariantBinding): RecyclerView.ViewHolder(binding.rootView)

}
