package com.sybenor.bucketlist.videoType

import androidx.lifecycle.ViewModel
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.server.ServerUser

/** The Valentine page's state: the signed-in user, whose id the page is opened with. */
class ValentineViewModel : ViewModel() {
    val userSummary: ServerUser? = Repository.getInstance(null).currentUser
}
