/*
 * Binds a list of Faq entries to expandable rows, each showing the question and its HTML answer.
 * The expanded state lives in each Faq's expand flag, so it follows the item rather than the
 * recycled view. A tap flips the flag and rebinds only that row. Taps on the contact link reach
 * the listener as event 296, and the owner fills faqList and notifies the adapter itself.
 */
package com.sybenor.bucketlist.faq

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemFaqBinding
import com.sybenor.bucketlist.models.server.Faq
import com.sybenor.bucketlist.utils.Utility

/**
 * Adapter class to display the faq's
 *
 * @property listener receives the click events of the list
 */
class FaqAdapter(val listener: SybenorEventListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var faqList = arrayListOf<Faq>()

    inner class FaqViewHolder(val binding: ItemFaqBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(faq: Faq) {
            binding.tvFaq.text = faq.faq
            // FROM_HTML_MODE_COMPACT needs API 24, and trim() strips the trailing line breaks that
            // block tags such as paragraphs leave in the parsed text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.answerText.text = Html.fromHtml(faq.answer, Html.FROM_HTML_MODE_COMPACT).trim()
            } else {
                @Suppress("DEPRECATION")
                binding.answerText.text = Html.fromHtml(faq.answer).trim()
            }

            // Collapsed rows hide the up arrow, both dividers, the answer and the two help texts
            // and show only the down arrow; expanded rows do the reverse.
            if (!faq.expand) {
                Utility.hideViews(binding.ivUpArrow, binding.vDivider1, binding.vDivider2, binding.answerText, binding.tvNeedHelp, binding.tvContactUs)
                Utility.showViews(binding.ivDownArrow)
            } else {
                Utility.showViews(binding.ivUpArrow, binding.vDivider1, binding.vDivider2, binding.answerText, binding.tvNeedHelp, binding.tvContactUs)
                Utility.hideViews(binding.ivDownArrow)
            }

            binding.tvContactUs.setOnClickListener {
                listener.onEvent(296, null)
            }
            // toggles the answer of the clicked faq
            itemView.setOnClickListener {
                faq.expand = !faq.expand
                // For example, tapping a collapsed row sets expand to true, and the rebind at
                // layoutPosition runs the else branch above, which reveals the answer.
                this@FaqAdapter.notifyItemChanged(layoutPosition)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_faq, parent, false)

        return FaqViewHolder(ItemFaqBinding.bind(root))
    }

    override fun getItemCount(): Int {
        return faqList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder always returns a FaqViewHolder, so this check passes for every row.
        if (holder is FaqViewHolder) holder.bind(faqList[position])
    }
}
