/*
 * Dismisses the profile help overlay. It saves the PROFILE_PAGE_HELP_1 preference as true, starts
 * the focus view's dismiss and hides the suggestion panel, then hides the focus view one second
 * later.
 */
package com.sybenor.bucketlist.profile

import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.utils.FocusView

class HelpDismissClickListener(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.mViewModel.repository.savePreference(Repository.appContext, "PROFILE_PAGE_HELP_1", true, false)
        fragment.requireView().findViewById<FocusView>(R.id.focusView1).startDismiss()
        fragment.requireView().findViewById<RelativeLayout>(R.id.rl_suggestion).visibility = View.GONE
        Handler().postDelayed(object : Runnable {
            override fun run() {
                try {
                    // requireView throws IllegalStateException if the fragment's view has been
                    // destroyed within that second; the empty catch drops it.
                    fragment.requireView().findViewById<FocusView>(R.id.focusView1).visibility = View.GONE
                } catch (Ex: Exception) {
                }
            }
        }, 1000)
    }
}
