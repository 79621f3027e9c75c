/*
 * Wraps a TagsSummary as a CustomRecyclerViewData item, passing the fixed value 182.
 */
package com.sybenor.bucketlist.models.local

import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData
import com.sybenor.bucketlist.models.server.TagsSummary

data class LocalTagsModel(
    var tagsSummary: TagsSummary
) : CustomRecyclerViewData(182)
