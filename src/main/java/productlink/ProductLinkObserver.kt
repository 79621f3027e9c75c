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
                    // is hidden. When false, it returns to gray and offers textViewNewLink.
                    if (value) {
                        binding?.editTextProductLink?.setBackgroundResource(R.drawable.rounded_line_add_link_red)
                        Utility.showViews(binding?.imageViewCancel)
                        Utility.hideViews(binding?.previewHeader, binding?.layoutProductLinkPreview)
                    } else {
                        binding?.editTextProductLink?.setBackgroundResource(R.drawable.rounded_line_add_link_gray)
                        Utility.hideViews(binding?.imageViewCancel)
                        Utility.showViews(binding?.textViewNewLink)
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
                    // A blank c hides the preview but leaves the stored metaData untouched, so a
                    // later send still uses the previous preview's data.
                    if (metaDataValue.c.isBlank()) {
                        Utility.hideViews(binding?.previewHeader, binding?.layoutProductLinkPreview)
                    } else {
                        // Stored so the click listener can send it later.
                        metaData = metaDataValue
                        Utility.showViews(binding?.previewHeader, binding?.layoutProductLinkPreview, binding?.textViewNewLink)
                        binding?.productLinkPreviewTextViewUrl?.text = metaDataValue.c
                        // The image loads only while the view exists and glideManager is non-null.
                        binding?.productLinkPreviewImageView?.let { imageView ->
                            glideManager?.l(metaDataValue.b)?.f(DiskCacheStrategy.d)?.L(0.5f)?.H(imageView)
                        }
                        binding?.productLinkPreviewTextViewTitle?.text = metaDataValue.a
                        binding?.productLinkPreviewTextViewDescription?.text = metaDataValue.e
                    }
                }
            }
        }
    }
}
