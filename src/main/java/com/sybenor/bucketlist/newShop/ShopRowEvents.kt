// The events the shop home's poster and featured-brand rows hand to their screen (Utility.notifyEvent).
package com.sybenor.bucketlist.newShop

import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.utils.Utility

/** A featured-brand tap: event 60 with the brand's Urls, the row's section position and the tile's position. */
class FeaturedBrandEvent(private val url: Urls, private val section: Int, private val position: Int) : Utility.Event {
    override fun getCode(): Int = 60

    override fun getData(): Any = listOf(url, section, position)
}

/** A poster tap: a collection opens as a link (event 321), anything else goes out as event 312 with its id, position and text. */
class SalesBannerEvent(private val url: Urls, private val position: Int) : Utility.Event {
    override fun getCode(): Int = if (url.type == "collection") 321 else 312

    override fun getData(): Any =
        if (url.type == "collection") "https://api.app.example${url.type}/${url.id}"
        else listOf(url.id, position.toString(), url.imageText)
}
