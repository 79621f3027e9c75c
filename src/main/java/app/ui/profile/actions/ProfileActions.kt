package app.ui.profile.actions

import android.net.Uri
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.FileProvider
import app.presenter.listeners.ProfilePhotoListener
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.profile.ProfileFragment
import com.sybenor.bucketlist.profile.presenter.ProfilePresenter
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoTrimming.utils.FileUtils
import java.io.File

// Click handlers, activity-result callbacks and UI tasks of the older ProfileFragment.

class BackClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.goBack()
}

/** Shares the profile: the app bar is captured as the image (event 171 of the fragment's forwarder). */
class ToolbarShareClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.eventForwarder.onEvent(171, arrayOf<Any>(fragment.appBarLayout))
}

/** The share area does what the toolbar's share does. */
typealias ShareAreaClickListener = ToolbarShareClickListener

class LogOutClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.trackEvent("CLICK_LOGOUT", "PROFILE", fragment.userId)
        fragment.drawerLayout.closeDrawer(Gravity.RIGHT)
        (fragment.activity as SybenorEventListener).onEvent(149, null)
    }
}

/** The drawer's edit item: closes the drawer and opens the edit screen (135). */
class EditProfileClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.trackEvent("CLICK_EDIT", "PROFILE", fragment.userId)
        fragment.drawerLayout.closeDrawer(Gravity.RIGHT)
        (fragment.activity as SybenorEventListener).onEvent(135, fragment.userId)
    }
}

class OrderClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.trackEvent("CLICK_ORDERS", "PROFILE", fragment.userId)
        fragment.drawerLayout.closeDrawer(Gravity.RIGHT)
        (fragment.activity as SybenorEventListener).onEvent(248, null)
    }
}

class EditButtonClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.trackEvent("CLICK_EDIT", "PROFILE", fragment.userId)
        (fragment.activity as SybenorEventListener).onEvent(135, fragment.userId)
    }
}

/** The edit icon and the picture: on the own profile, a new picture is picked from the gallery. */
class EditImageClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.isOwnProfile()) fragment.getContentLauncher.launch("image/*")
    }
}

class ProfileImageClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.isOwnProfile()) fragment.getContentLauncher.launch("image/*")
    }
}

/** The followers count: as in the other copy of this screen, no list is opened. */
class FollowersClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {}
}

class MultiplePermissionsCallback(private val fragment: ProfileFragment) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.values.all { it }) fragment.getContentLauncher.launch("image/*")
    }
}

/** Camera permission granted: the photo is taken into a new file. */
class PermissionResultCallback(private val fragment: ProfileFragment) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (!granted) return
        try {
            val file = Utility.createImageFile(fragment.requireContext())
            fragment.photoPath = file.absolutePath
            fragment.takePictureLauncher.launch(FileProvider.getUriForFile(fragment.requireContext(),
                fragment.requireContext().packageName + ".provider", file))
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProfileFragment::class.java).logException(e)
        }
    }
}

class TakePictureCallback(private val fragment: ProfileFragment) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(success: Boolean) {
        val path = fragment.photoPath
        if (success && path != null) showAndUpload(fragment, File(path))
    }
}

class GetContentCallback(private val fragment: ProfileFragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        try {
            showAndUpload(fragment, File(FileUtils.getPath(fragment.requireContext(), uri!!)!!))
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProfileFragment::class.java).logException(e)
        }
    }
}

/** Shows the new picture and uploads it; ProfilePhotoListener then saves it as the profile picture. */
private fun showAndUpload(fragment: ProfileFragment, file: File) {
    fragment.glideRequests.load(file).into(fragment.profileImage)
    val presenter = fragment.presenter as ProfilePresenter
    presenter.repository.uploadImage(file.absolutePath, ProfilePhotoListener(presenter, 0))
}

class PostCountUpdateTask(private val fragment: ProfileFragment, private val text: String) : Runnable {
    override fun run() {
        fragment.postCountText.text = text
    }
}
