package com.sybenor.bucketlist.models.server.explore

import android.app.Dialog
import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Banner

/** The home banner popup's click: closes the popup and hands the banner's link to the activity (213). */
object ExploreFragmentBannerPopup {
    @JvmStatic
    fun onBannerPopupClicked(dialog: Dialog, fragment: ExploreFragment, banner: Banner, view: View?) {
        dialog.dismiss()
        (fragment.activity as SybenorEventListener).onEvent(213, banner.redirectUrl)
    }
}
