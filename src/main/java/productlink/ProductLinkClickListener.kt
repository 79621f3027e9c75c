/*
 * Handles clicks on the add-product-link screen, with the type given at construction choosing one
 * of three actions on the fragment: type 0 clears the link field and hides the go-back text and
 * preview, type 1 just goes back, and any other type sends the link's metadata to the host
 * activity and then goes back.
 */
package productlink

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newAddFlow.productLink.AddProductLinkFragment
import com.sybenor.bucketlist.utils.Utility
import io.github.ponnamkarthik.richlinkpreview.MetaData

class ProductLinkClickListener(val fragment: AddProductLinkFragment, val type: Int):
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.apply {
                    binding?.etProductLink?.text?.clear()
                    Utility.hideViews(binding?.textViewGoBack, binding?.previewHeader, binding?.layoutProductLinkPreview)
                }
            }

            1 -> {
                fragment.goBack()
            }
            else -> {
                fragment.apply {
                    // A MetaData is created when none is stored yet, so the event always carries
                    // an object whose url is overwritten with the current field text.
                    if (metaData == null)
                        metaData = MetaData()
                    metaData?.url = binding?.etProductLink?.text.toString()
                    metaData?.let {
                        (activity as SybenorEventListener).onEvent(
                            226,
                            it)
                    }
                    goBack()
                }

            }
        }
    }
}
