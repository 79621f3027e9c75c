/*
 * Describes one gallery folder: id, name, path, first picture path and a mutable picture count.
 */
package com.sybenor.bucketlist.models.local

data class GalleryFolder(
    val folderId: String? = null,
    val folderName: String? = null,
    val firstPicPath: String? = null,
    val folderPath: String? = null,
    var picCount: Long = 0
)
