/*
 * Rebuilds the page indicator under a banner slider as a Runnable, so it can be posted to run
 * later. It creates one TextView dot per template URL, stores the new array on the holder's
 * adapter as textViews in place of the old one, clears the dots layout and adds the new dots. It
 * then recolors the dot at position as the current one. Type 0 serves the slider banner holder and
 * any other type the small banner holder; the two differ only in the color of the other dots.
 */
package app.handlers

import android.graphics.Color
import android.text.Html
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.models.server.ShopTemplate
import com.sybenor.bucketlist.newShop.NewShopDynamicAdapter

class BannerUpdater: Runnable {

    private val type: Int
    private val holder: RecyclerView.ViewHolder
    private val template: ShopTemplate
    private val position: Int

    constructor(holder: RecyclerView.ViewHolder, position: Int, template: ShopTemplate, type: Int) {
        this.type = type
        this.holder = holder
        this.template = template
        this.position = position
    }

    // Rebuilds the indicator dots and highlights the one at position
    override fun run() {
        when(type) {
            0 -> {
                holder as NewShopDynamicAdapter.SliderBannerViewHolder
                val dotsCount: Int = template.urls.size
                // For 3 URLs this is a 3-slot array of nulls that the loop below fills. The old
                // dots are removed first so the new ones are not appended after them.
                holder.adapter.textViews = arrayOfNulls(dotsCount)
                holder.binding.dotsLayout.removeAllViews()
                holder.adapter.textViews?.apply {
                    forEachIndexed { index, textView ->
                        this[index] = TextView(holder.adapter.context)
                        this[index]?.text = Html.fromHtml("&#8226;")
                        this[index]?.textSize = 28f
                        this[index]?.setTextColor(Color.parseColor("#dfdfdf"))
                        holder.binding.dotsLayout.addView(this[index])
                    }
                    // The size check skips the highlight when the template has no URLs; otherwise
                    // position must be below size, e.g. 0 to 2 for three dots.
                    if (size > 0) this[position]?.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            else -> {
                holder as NewShopDynamicAdapter.SmallBannerViewHolder
                val dotsCount: Int = template.urls.size
                holder.adapter.textViews = arrayOfNulls(dotsCount)
                holder.binding.dotsLayout.removeAllViews()
                holder.adapter.textViews?.apply {
                    forEachIndexed { index, textView ->
                        this[index] = TextView(holder.adapter.context)
                        this[index]?.text = Html.fromHtml("&#8226;")
                        this[index]?.textSize = 28f
                        this[index]?.setTextColor(Color.parseColor("#212121"))
                        holder.binding.dotsLayout.addView(this[index])
                    }
                    if (size > 0) this[position]?.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        }
    }
}
