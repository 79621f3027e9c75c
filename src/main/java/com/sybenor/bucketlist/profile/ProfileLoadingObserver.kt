/*
 * Shows the pbProfile progress bar when the observed value is true and hides it when false; if the
 * fragment has no view, null is passed to Utility instead.
 */
package com.sybenor.bucketlist.profile

import android.widget.ProgressBar

import androidx.lifecycle.Observer

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.utils.Utility

class ProfileLoadingObserver(private val fragment: NewProfileFragment) : Observer<Boolean> {
    override fun onChanged(isShow: Boolean) {
        if (isShow) {
            Utility.showViews(fragment.view?.findViewById<ProgressBar>(R.id.pbProfile))
        } else {
            Utility.hideViews(fragment.view?.findViewById<ProgressBar>(R.id.pbProfile))
        }
    }

}
