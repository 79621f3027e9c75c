/*
 * Click listener whose kind decides how primary and secondary are read. Kind 0 treats them as a
 * TopSearchAdapter and its view holder and sends the holder's label text with event 271. Any other
 * kind treats them as a nullable Banner and a ShopAdapter and sends event 213 carrying the banner.
 */
package app.listeners

import android.view.View
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.search.TopSearchAdapter
import com.sybenor.bucketlist.shop.ShopAdapter

class ItemClickListener(private val primary: Any?, private val secondary:Any?,
                        private val kind: Int): View.OnClickListener {

    companion object {
        private const val ON_TOP_SEARCH_CLICK = 0
    }

    @Override
    override fun onClick(v: View?) {
        when(kind){
            ON_TOP_SEARCH_CLICK -> {
               val adapter = primary as TopSearchAdapter
                val holder= secondary as TopSearchAdapter.TopSearchViewHolder
                adapter.listener.onEvent(
                    271,
                    holder.binding.label.text.toString()
                )
            }
            else -> {
                val banner = primary as Banner?
                val adapter = secondary as ShopAdapter

                // only banners with a redirect target raise the event
                if (banner?.redirectUrl != null && banner.redirectUrl != "") {
                    // The shop adapter's listener is optional, so with none set even a banner with
                    // a valid redirect does nothing.
                    adapter.listener?.onEvent(
                        213,
                        banner
                    )
                }
            }
        }
    }
}
