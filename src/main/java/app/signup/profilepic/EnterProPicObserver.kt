/*
 * Reacts to LiveData emissions on the sign-up profile picture screen, chosen by mode. Mode 0
 * forwards the first two strings of a list to the host activity as event 276. Mode 1 stores a new
 * picture url and starts sign-up. Mode 2 stores the fetched dummy images and shows the first one
 * as the picture. Other modes start sign-up only after a "1" result.
 */
package app.signup.profilepic

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.login.SignUp.EnterProPicFragment
import com.sybenor.bucketlist.models.server.DummyProfileImages
import com.sybenor.bucketlist.utils.Utility

class EnterProPicObserver(private val fragment: EnterProPicFragment, private val mode: Int): Observer<Any>{
    override fun onChanged(value: Any) {
        when(mode){
            0->{
                // The list needs at least two entries, or indexing throws. The host activity must
                // implement SybenorEventListener, or the cast throws.
                val event = value as List<String>
                val listener = fragment.activity as SybenorEventListener
                listener.onEvent(276, listOf(event[0], event[1]))
            }
            1->{ // new profile picture url, then sign up
                val imageUrl = value as String
                fragment.user?.propicUrl = imageUrl
                fragment.showLoader(true)
                val user = fragment.user
                // When the fragment holds no user, signUp is skipped and the loader stays shown.
                if(user!=null) fragment.viewModel.signUp(user, fragment)
            }
            2->{ // dummy images loaded, the first one is shown and used
                val images = value as List<DummyProfileImages>
                fragment.dummyImages = images
                fragment.refreshUnselectedImages()
                // The safe calls guard only against null: an empty images list makes get(0) throw.
                fragment.user?.propicUrl = fragment.dummyImages?.get(0)?.selectedImage
                Utility.loadImage(fragment.glide, fragment.view?.findViewById<ImageView>(R.id.civProfilePic), fragment.dummyImages?.get(0)?.selectedImage)
                Utility.loadImage(fragment.glide, fragment.view?.findViewById<ImageView>(R.id.iv1), fragment.dummyImages?.get(0)?.selectedImage)
                fragment.enableLogin()
            }
            else->{ // "1" means success
                val success = value as String
                // The loader is hidden before the check, so any result other than "1" just stops
                // it without signing up.
                fragment.showLoader(false)
                if(success=="1"){
                    val user = fragment.user
                    if(user!=null) fragment.viewModel.signUp(user, fragment)
                }
            }
        }
    }
}
