/*
 * Suspends the caller until the given GalleryViewModel's fetchFromCursor call returns, adding no
 * logic of its own.
 */
package com.sybenor.bucketlist.addFlow.gallery

suspend fun fetchMediaFromGallery1(galleryViewModel: GalleryViewModel) {
    galleryViewModel.fetchFromCursor()
}
