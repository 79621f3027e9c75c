package com.sybenor.bucketlist

/** App-wide names; Action's ordinals are event codes sent through SybenorEventListener.onEvent. */
object Sybenor {
    enum class Action {
        CATEGORY_FILTER_PUT,
        VIDEOTYPE_FILTER_PUT
    }
}
