/*
 * Three singleton states with no payload; each is typed Nothing, and covariant out T lets it stand
 * for any T.
 */
package com.sybenor.bucketlist.models.local

sealed class VideoGenerationStatus<out T> {
    object NotGenerated : VideoGenerationStatus<Nothing>()
    object Generating : VideoGenerationStatus<Nothing>()
    object Generated : VideoGenerationStatus<Nothing>()
}
