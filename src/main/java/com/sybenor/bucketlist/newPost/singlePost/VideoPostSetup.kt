/*
 * Shows the video view and attaches the fragment's player, building one only when the fragment has
 * none. It then starts HLS preparation from the view model's feed. A player built earlier is
 * reused on later calls, and the URL check runs even when the view is absent.
 */
package com.sybenor.bucketlist.newPost.singlePost

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.utils.Utility

/**
 * Brings up the ExoPlayer + HLS pipeline for video posts. Caches the
 * `DefaultBandwidthMeter` and `SimpleExoPlayer` instances on the fragment for
 * reuse, then hands the `m3u8Url` to [SinglePostFragment.prepareHlsPlayer].
 */
class VideoPostSetup(private val fragment: SinglePostFragment) {
    fun setUp() {
        val playerView = fragment.view?.findViewById<PlayerView>(R.id.pvVideoPost)
        Utility.showViews(playerView)
        playerView?.requestFocus()
        if (playerView != null) {
            // A new bandwidth meter and track selector are created only here; once fragment.player
            // is set, later calls skip the whole block.
            if (fragment.player == null) {
                fragment.bandwidthMeter = DefaultBandwidthMeter.Builder(fragment.mContext).build()
                if (fragment.bandwidthMeter != null) {
                    val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
                    val trackSelector = DefaultTrackSelector(fragment.mContext, videoTrackSelectionFactory)
                    // Forcing the highest supported bitrate steers the adaptive selector away from
                    // choosing tracks by measured bandwidth.
                    val currentParameters = trackSelector.buildUponParameters()
                        .setForceHighestSupportedBitrate(true)
                        .build()
                    trackSelector.setParameters(currentParameters)
                    fragment.player = SimpleExoPlayer.Builder(fragment.mContext)
                        .setTrackSelector(trackSelector)
                        .build()
                }
            }
            playerView.player = fragment.player
        }
        playerView?.setKeepScreenOn(true)
        // A missing feed or URL throws here, after the view is already visible and keeping the
        // screen on. setUp has no catch, so the exception reaches the caller.
        val m3u8Url = viewModelOf(fragment).feed?.m3u8Url ?: throw NullPointerException()
        fragment.prepareHlsPlayer(m3u8Url)
    }
}
