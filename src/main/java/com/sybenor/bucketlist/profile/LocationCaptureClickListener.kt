package com.sybenor.bucketlist.profile

import android.view.View

/**
 * Records where the clicked view sits in the window for later use by the fragment.
 */
class LocationCaptureClickListener(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Store the clicked view's position in window coordinates
        view.getLocationInWindow(fragment.location)
        fragment.locationX = fragment.location[0]
        fragment.locationY = fragment.location[1]
    }
}
