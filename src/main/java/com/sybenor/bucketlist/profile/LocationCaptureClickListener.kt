/*
 * On click, saves the view's x and y into the fragment's pendingLeft and pendingTop, reusing
 * locationOnScreen, which must hold at least two ints.
 */
package com.sybenor.bucketlist.profile

import android.view.View

class LocationCaptureClickListener(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Store the clicked view's position in window coordinates
        view.getLocationInWindow(fragment.locationOnScreen)
        fragment.pendingLeft = fragment.locationOnScreen[0]
        fragment.pendingTop = fragment.locationOnScreen[1]
    }
}
