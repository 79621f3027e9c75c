/*
 * Mutable holder for tagged photos, a video path, its duration and start and end milliseconds.
 */
package com.sybenor.bucketlist.models.local

data class LocalVideoUpload(
    var ltpList: ArrayList<LocalTaggedPhotos>? = null,
    var videoPath: String? = null,
    var duration: Long? = null,
    var startMs: Int? = null,
    var endMs: Int? = null
)
