package productlink

import androidx.lifecycle.Observer
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.newAddFlow.productLink.AddProductLinkFragment
import com.sybenor.bucketlist.utils.Utility
import io.github.ponnamkarthik.richlinkpreview.MetaData

/**
 * type decides how result is cast: 0 and 1 expect a Boolean and any other value expects a
 * MetaData, so a null or differently typed result throws at the cast.
 */
class ProductLinkObserver(val fragment: AddProductLinkFragment, val type: Int): Observer<Any?> {

    override fun onChanged(result: Any?) {
        when (type) {
            0 -> {
                fragment.apply {
                    val value = result as Boolean
                    // When true, the field gets the red outline and a cancel icon and the preview
                    // is hidden. When false, it returns to gray and offers tvNext.
                    if (value) {
                        binding?.etProductLink?.setBackgroundResource(R.drawable.rounded_line_add_link_red)
                        Utility.showViews(binding?.ivRemoveLink)
                        Utility.hideViews(binding?.previewHeader, binding?.layoutProductLinkPreview)
                    } else {
                        binding?.etProductLink?.setBackgroundResource(R.drawable.rounded_line_add_link_gray)
                        Utility.hideViews(binding?.ivRemoveLink)
                        Utility.showViews(binding?.tvNext)
                    }
                }
            }
            1 -> {
                fragment.apply {
                    val value = result as Boolean
                    // While true, the progress bar replaces the go-back text and the preview.
                    if (value) {
                        Utility.showViews(binding?.progressBar)
                        Utility.hideViews(binding?.textViewGoBack, binding?.previewHeader, binding?.layoutProductLinkPreview)
                    } else {
                        Utility.hideViews(binding?.progressBar)
                        Utility.showViews(binding?.textViewGoBack)
                    }
                }

            }
            else -> {
                fragment.apply {
                    val metaDataValue = result as MetaData
                    // Stored so the click listener can send it later, also when a blank title
                    // hides the preview, so a later send does not use the previous preview's data.
                    metaData = metaDataValue
                    if (metaDataValue.title.isBlank()) {
                        Utility.hideViews(binding?.previewHeader, binding?.layoutProductLinkPreview)
                    } else {
                        Utility.showViews(binding?.previewHeader, binding?.layoutProductLinkPreview, binding?.tvNext)
                        binding?.productLinkPreviewTextViewUrl?.text = metaDataValue.title
                        // The image loads only while the view exists.
                        binding?.productLinkPreviewImageView?.let { imageView ->
                            glideManager.load(metaDataValue.imageurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).thumbnail(0.5f).into(imageView)
                        }
                        binding?.tvLinkTitle?.text = metaDataValue.url
                        binding?.productLinkPreviewTextViewDescription?.text = metaDataValue.description
                    }
                }
            }
        }
    }
}
