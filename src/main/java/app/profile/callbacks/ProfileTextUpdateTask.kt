package app.profile.callbacks

import com.sybenor.bucketlist.profile.ProfileFragment

/** Shows the profile's display name in the header and the toolbar. */
class ProfileTextUpdateTask(private val fragment: ProfileFragment, private val name: String?) : Runnable {
    override fun run() {
        fragment.nameText.text = name
        fragment.toolbarNameText.text = name
    }
}
