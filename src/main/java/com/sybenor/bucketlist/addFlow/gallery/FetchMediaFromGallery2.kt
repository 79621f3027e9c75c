/*
 * Hands the passed GalleryViewModel straight to its fetchFromCursor, suspending the caller until
 * that call completes.
 */
package com.sybenor.bucketlist.addFlow.gallery

suspend fun fetchMediaFromGallery2(galleryViewModel: GalleryViewModel) {
    galleryViewModel.fetchFromCursor()
}
