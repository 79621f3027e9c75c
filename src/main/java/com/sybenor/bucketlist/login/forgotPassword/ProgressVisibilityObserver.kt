/*
 * Reacts to each Boolean update by showing or hiding the pbProductDetails view inside the given
 * ForgotPasswordFragment.
 */
package com.sybenor.bucketlist.login.forgotPassword

import androidx.lifecycle.Observer

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.utils.Utility

class ProgressVisibilityObserver(private val fragment: ForgotPasswordFragment) : Observer<Boolean> {

    override fun onChanged(isShow: Boolean) {
        // requireView throws when the fragment has no view, so updates must arrive only while its
        // view exists.
        with(fragment) {
            if (isShow) {

                Utility.showViews(requireView().findViewById(R.id.pbProductDetails))
            } else
                Utility.hideViews(requireView().findViewById(R.id.pbProductDetails))
        }
    }
}
