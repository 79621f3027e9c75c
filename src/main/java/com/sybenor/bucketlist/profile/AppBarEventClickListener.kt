/*
 * Forwards a click to the fragment's onEvent with code 251, passing the AppBarLayout found in the
 * fragment's view.
 */
package com.sybenor.bucketlist.profile

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.sybenor.bucketlist.R

class AppBarEventClickListener(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.onEvent(251,
                arrayOf(fragment.requireView().findViewById<AppBarLayout>(R.id.appBarLayout)))
    }
}
