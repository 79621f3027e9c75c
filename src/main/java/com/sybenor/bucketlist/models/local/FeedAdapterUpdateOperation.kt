/*
 * Carries a feed summary with its position and an update-view flag.
 */
package com.sybenor.bucketlist.models.local

import com.sybenor.bucketlist.models.server.FeedSummary

data class FeedAdapterUpdateOperation(
    val feedSummary: FeedSummary,
    val position: Int,
    val isUpdateView: Boolean
)
