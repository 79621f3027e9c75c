package com.sybenor.bucketlist.models.server.explore

import android.app.Dialog
import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Banner

// Click on ExploreFragment's banner popup (ClickHandler case 6): as the popup's own click listener.
object ExploreFragmentBannerPopup {
    @JvmStatic
    fun onBannerPopupClicked(bannerPopup: Dialog, fragment: ExploreFragment, banner: Banner, v: View?) {
        bannerPopup.dismiss()
        (fragment.activity as SybenorEventListener).onEvent(213, banner.redirectUrl)
    }
}
