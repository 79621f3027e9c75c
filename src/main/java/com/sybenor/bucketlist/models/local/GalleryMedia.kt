/*
 * Describes one gallery item by Uri, with optional path and duration, plus mutable highlight,
 * selection index and media type.
 */
package com.sybenor.bucketlist.models.local

import android.net.Uri

data class GalleryMedia(
    val mediaPath: Uri,
    val absolutePath: String? = null,
    var isHighlighted: Boolean = false,
    var selectedIndex: Int = -1,
    var duration: String? = null,
    var mediaType: Int
)
