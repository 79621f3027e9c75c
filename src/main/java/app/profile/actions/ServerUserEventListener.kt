/*
 * Reacts to events from a request about serverUser. Event 154 saves that user through the view
 * model's repository and then clears the loading flag. Event 131 only clears the flag. Every other
 * event type is ignored, and data is never read.
 */
package app.profile.actions

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.profile.ProfileViewModel

class ServerUserEventListener(
    val viewModel: ProfileViewModel,
    val serverUser: ServerUser,
) : SybenorEventListener {

    override fun onEvent(eventType: Int, data: Any?) {
        when (eventType) {
            154 -> {
                // The save runs before the loading flag is cleared, so observers see loading end
                // only after saveUser has returned.
                viewModel.repository.saveUser(serverUser)
                viewModel.loadingData.postValue(false)
            }

            131 -> {
                viewModel.loadingData.postValue(false)
            }
        }
    }
}
