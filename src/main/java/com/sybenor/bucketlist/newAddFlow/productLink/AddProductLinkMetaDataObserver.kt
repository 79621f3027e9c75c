/*
 * Fills the product-link fragment's preview panel from each fetched MetaData, or hides the panel
 * when the preview has no title. Only a non-blank title stores the MetaData on the fragment and
 * reveals tvNext; a blank one leaves both as they were.
 */
package com.sybenor.bucketlist.newAddFlow.productLink

import androidx.lifecycle.Observer

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.utils.Utility

import io.github.ponnamkarthik.richlinkpreview.MetaData

class AddProductLinkMetaDataObserver(private val fragment: AddProductLinkFragment) : Observer<MetaData> {
    override fun onChanged(t: MetaData) {
        // isBlank also catches whitespace-only titles, which count as no usable preview.
        if (t.title.isBlank())
            Utility.hideViews(
                    fragment.binding?.llModerationInfo,
                    fragment.binding?.llLinkPreview)
        else {
            fragment.metaData = t

            Utility.showViews(
                    fragment.binding?.llModerationInfo,
                    fragment.binding?.llLinkPreview,
                    fragment.binding?.tvNext)

            fragment.binding?.tvLinkTitle?.setText(t.title)

            fragment.binding?.ivLinkImgPreview?.let {
                // With no requestManager the image load is skipped, but the text fields below
                // still update.
                fragment.requestManager
                        ?.load(t.imageurl)
                        ?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        ?.apply {
                            // Glide first shows a half-size version of the same image until the
                            // full one is ready.
                            thumbnail(0.5f)
                            into(it)
                        }
            }

            fragment.binding?.tvFullLink?.text = t.url
            fragment.binding?.tvLinkName?.text = t.d
        }
    }
}
