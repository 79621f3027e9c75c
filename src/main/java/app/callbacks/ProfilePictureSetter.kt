/*
 * Bundles the request, exception, cached-redirect flag and bitmap into an ImageResponse and passes
 * it to ProfilePictureView.a together with a view taken from the callback.
 */
package app.callbacks

import android.graphics.Bitmap
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.widget.ProfilePictureView

class ProfilePictureSetter(
    val request: ImageRequest,
    val error: Exception?,
    val isCachedRedirect: Boolean,
    val image: Bitmap?,
    val callback: ImageRequest.Callback
) : Runnable {
    override fun run() {
        val response = ImageResponse(request, error, isCachedRedirect, image)
        ProfilePictureView.a(
            (callback as com.chuckerteam.chucker.internal.ui.transaction.a_2).b as ProfilePictureView,
            response
        )
    }
}
