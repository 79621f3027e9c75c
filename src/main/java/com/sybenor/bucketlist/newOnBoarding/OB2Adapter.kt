/*
 * Shows one page of onboarding choices in a RecyclerView, where every row uses the same layout,
 * picked from the page type given to setData. Gender and age rows act as a single-choice group
 * tracked by selectedPosition. Language and video-category rows each flip their own isCheck flag
 * on the shared Values object. Each click reports the choice through listener.onEvent with a code
 * that depends on the page, and row images are loaded through the injected Glide RequestManager.
 */
package com.sybenor.bucketlist.newOnBoarding

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemOnboardAgeBinding
import com.sybenor.bucketlist.databinding.ItemOnboardGenderBinding
import com.sybenor.bucketlist.databinding.ItemVideoContentBinding
import com.sybenor.bucketlist.models.server.Values
import com.sybenor.bucketlist.utils.Utility

class OB2Adapter(
    var listener: SybenorEventListener,
    var glide: RequestManager,
    var context: Context
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Backing list for all rows; language and video-category clicks change its Values items in
     * place, so their isCheck state is kept here between binds.
     */
    var items = ArrayList<Values>()

    /**
     * Appends list to any rows already held instead of replacing them, stores type, then redraws
     * everything; type must be stored before the redraw because getItemViewType reads it for every
     * row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: ArrayList<Values>, type: String) {
        items.addAll(list)
        this.type = type
        notifyDataSetChanged()
    }

    /**
     * Builds the holder for the code from getItemViewType; language and video-category rows
     * inflate the same layout and differ only in the holder class, which decides the event code
     * sent on click.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            GENDER -> {
                GenderViewHolder(
                    ItemOnboardGenderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )
                )
            }
            AGE -> {
                AgeViewHolder(
                    ItemOnboardAgeBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )
                )
            }
            LANGUAGE -> {
                LanguageViewHolder(
                    ItemVideoContentBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )
                )
            }
            VIDEO_CATEGORY -> {
                VideoContentViewHolder(
                    ItemVideoContentBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )
                )
            }
            else -> {
                GenderViewHolder(
                    ItemOnboardGenderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )
                )
            }

        }

    }

    /**
     * Page kind set by setData; while it is still the empty default, every row is treated as a
     * gender row.
     */
    var type: String = ""

    override fun getItemCount() = items.size

    /**
     * The result depends only on type, never on position, so all rows share one view type; for
     * example type "age" makes every row an AgeViewHolder, and an unknown type falls back to
     * GENDER.
     */
    override fun getItemViewType(position: Int): Int {
        return when (type) {
            "gender" -> {
                GENDER
            }

            "age" -> {
                AGE
            }

            "languages" -> {
                LANGUAGE
            }

            "videoCategory" -> {
                VIDEO_CATEGORY
            }

            else -> {
                GENDER
            }
        }
    }

    inner class GenderViewHolder(val binding: ItemOnboardGenderBinding) :
        ViewHolder(binding.cardRoot)

    inner class AgeViewHolder(val binding: ItemOnboardAgeBinding) : ViewHolder(binding.root)

    inner class LanguageViewHolder(val binding: ItemVideoContentBinding) :
        ViewHolder(binding.rootView)

    inner class VideoContentViewHolder(val binding: ItemVideoContentBinding) :
        ViewHolder(binding.rootView)

    /**
     * Adapter position of the chosen gender or age row; -1 means nothing is highlighted until the
     * first click.
     */
    var selectedPosition = -1

    // Gender and age allow a single choice; languages and video categories are toggled per item.
    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as? GenderViewHolder)?.apply {
            val item = items[position]
            binding.genderText.setText(item.value)
            // The row is highlighted only when its current adapter position equals the stored
            // choice, so at most one row shows the selected border and check mark.
            if (selectedPosition == holder.adapterPosition) {
                binding.clRoot.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_selected_border_16, context.theme)
                Utility.showViews(binding.checkImage)
            } else {
                binding.clRoot.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_border_16, context.theme)
                Utility.hideViews(binding.checkImage)
            }
            // Stores the new choice, reports event 316 with the option id, then redraws all rows
            // so the row selected before loses its highlight.
            itemView.setOnClickListener {
                selectedPosition = holder.adapterPosition
                listener.onEvent(316, item.optionId)
                notifyDataSetChanged()
            }
            // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so
            // rebinding after a full redraw can reuse the cached copy.
            glide.load(item.optionImage).diskCacheStrategy(
                DiskCacheStrategy.ALL
            )
                .into(binding.genderImage)
        }
        (holder as? AgeViewHolder)?.apply {
            val item = items[position]
            binding.titleText.setText(item.value)
            if (selectedPosition == holder.adapterPosition) {
                binding.clRoot.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_selected_border_16, context.theme)
                Utility.showViews(binding.check)
            } else {
                binding.clRoot.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_border_16, context.theme)
                Utility.hideViews(binding.check)
            }
            // Same single-choice flow as the gender rows, but reported as event 317.
            itemView.setOnClickListener {
                selectedPosition = holder.adapterPosition
                listener.onEvent(317, item.optionId)
                notifyDataSetChanged()
            }
            // Age rows show no picture, so the layout's image view is hidden instead of loaded.
            Utility.hideViews(binding.genderImage)
        }
        (holder as? LanguageViewHolder)?.apply {
            val item = items[position]
            binding.titleText.setText(item.value)
            // Language rows read their highlight from the item's own isCheck, so several can be
            // selected at once.
            if (item.isCheck) {
                binding.clRoot.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_selected_border_16, context.theme)
                Utility.showViews(binding.check)
            } else {
                binding.clRoot.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_border_16, context.theme)
                Utility.hideViews(binding.check)
            }
            // Flips isCheck and reports event 318 with the option id and a flag that is "0" when
            // the row became checked and "1" when it became unchecked; clicking an unchecked row
            // sends [id, "0"]. Only this row is redrawn because no other row depends on it.
            itemView.setOnClickListener {
                item.isCheck = !item.isCheck
                listener.onEvent(318, listOf(item.optionId, if (item.isCheck) "0" else "1"))
                notifyItemChanged(holder.adapterPosition)
            }
            glide.load(item.optionImage).diskCacheStrategy(
                DiskCacheStrategy.ALL
            )
                .into(binding.gender)
        }
        (holder as? VideoContentViewHolder)?.apply {
            val item = items[position]
            binding.titleText.setText(item.value)
            if (item.isCheck) {
                binding.clRoot.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_selected_border_16, context.theme)
                Utility.showViews(binding.check)
            } else {
                binding.clRoot.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_border_16, context.theme)
                Utility.hideViews(binding.check)
            }
            itemView.setOnClickListener {
                item.isCheck = !item.isCheck
                // Same toggle as the language rows, but reported as event 310.
                listener.onEvent(310, listOf(item.optionId, if (item.isCheck) "0" else "1"))
                notifyItemChanged(holder.adapterPosition)
            }
            glide.load(item.optionImage).diskCacheStrategy(
                DiskCacheStrategy.ALL
            )
                .into(binding.gender)
        }
    }

    /**
     * View type codes returned by getItemViewType; they must stay distinct because RecyclerView
     * recycles holders per view type.
     */
    companion object {
        const val GENDER = 0
        const val AGE = 1
        const val LANGUAGE = 2
        const val VIDEO_CATEGORY = 3
    }
}
