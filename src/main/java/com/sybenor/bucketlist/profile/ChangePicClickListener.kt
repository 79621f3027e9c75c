/*
 * Opens a new ChangePicBottomSheet, constructed with 8, only when isOwnProfile() returns true;
 * otherwise the click does nothing.
 */
package com.sybenor.bucketlist.profile

import android.view.View
import com.sybenor.bucketlist.login.SignUp.ChangePicBottomSheet

class ChangePicClickListener(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if(fragment.mViewModel.isOwnProfile()) {
            val changePicBottomSheet = ChangePicBottomSheet(8)
            changePicBottomSheet.show(fragment.childFragmentManager, "ChangePicBottomSheet")
        }
    }
}
