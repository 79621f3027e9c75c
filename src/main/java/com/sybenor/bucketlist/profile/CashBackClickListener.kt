/*
 * Shows the fragment's cash-back sheet on click; nothing happens while cashBackSheet is null.
 */
package com.sybenor.bucketlist.profile

import android.view.View

class CashBackClickListener(val fragment: NewProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.cashBackSheet?.show(fragment.childFragmentManager, "CashBackBottomSheet")
    }
}
