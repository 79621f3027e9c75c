/*
 * Handles a finished Graph request. When response.c is not null, its field l goes to callback.b.
 * Otherwise response.d is cached under accessToken in ProfileInformationCache.b and then passed to
 * callback.a.
 */
package app.callbacks

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.ProfileInformationCache
import com.facebook.internal.Utility

class ProfileMeCallback(
    val callback: Utility.GraphMeRequestWithCacheCallback,
    val accessToken: String
) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        val error = response.c
        if (error != null) {
            callback.b(error.l)
        } else {
            // If both response.c and response.d are null, this throws IllegalStateException before
            // anything is cached.
            response.d
                ?: throw IllegalStateException("Required value was null.")
            ProfileInformationCache.b.put(accessToken, response.d)
            callback.a(response.d)
        }
    }

}
