/*
 * Opens cashBackSheet under the child fragment manager; a null sheet makes clicks do nothing.
 */
package com.sybenor.bucketlist.profile

import android.view.View

class CashBackClickListener2(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.cashBackSheet?.show(fragment.childFragmentManager, "CashBackBottomSheet")
    }
}
