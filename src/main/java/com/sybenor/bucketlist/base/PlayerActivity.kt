/*
 * Plays one feed's HLS stream in a loop inside a picture-in-picture window. onCreate reads the
 * FeedSummary extra, builds an ExoPlayer that forces the highest supported bitrate, and prepares a
 * looping HLS source from the feed's m3u8Url. onResume then asks for picture-in-picture. When the
 * window leaves that mode before the activity has stopped, the app's launch intent is started if
 * MainActivity is paused, stopped or destroyed, and MainActivity receives event 33 with the feed
 * id. The companion instance exposes the live activity to other classes.
 */
package com.sybenor.bucketlist.base

import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.sybenor.bucketlist.databinding.PlayerActivityBinding
import com.sybenor.bucketlist.models.server.FeedSummary

class PlayerActivity : AppCompatActivity() {
    private lateinit var binding: PlayerActivityBinding
    private lateinit var player: SimpleExoPlayer
    private var feed: FeedSummary? = null
    private var stopped: Boolean = false



    companion object {
        /**
         * JvmField makes instance a plain static field for Java callers; onDestroy clears it only
         * while it still points at this activity, so a newer instance is kept.
         */
        @JvmField
        var instance: PlayerActivity? = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerActivityBinding.inflate(LayoutInflater.from(applicationContext))
        setContentView(binding.root)
        instance = this
        // The cast throws if the extra is missing, because null cannot be cast to the non-null
        // FeedSummary type.
        feed = intent.getSerializableExtra("feed") as FeedSummary

        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(applicationContext, videoTrackSelectionFactory)
        // The track selector is set to choose the highest bitrate the device supports.
        trackSelector.parameters =
            trackSelector.buildUponParameters().setForceHighestSupportedBitrate(true).build()
        player = SimpleExoPlayer.Builder(applicationContext).setTrackSelector(trackSelector).build()
        player.playWhenReady = true
        val dataSourceFactory = DefaultDataSourceFactory(applicationContext, bandwidthMeter,
            DefaultHttpDataSourceFactory(Util.getUserAgent(applicationContext, "Sybenor"), bandwidthMeter))
        val videoSource = LoopingMediaSource(HlsMediaSource.Factory(dataSourceFactory)
            .setAllowChunklessPreparation(true)
            .createMediaSource(Uri.parse(feed?.m3u8Url)))
        // The two true flags reset the position and state, and LoopingMediaSource starts the
        // stream again each time it ends.
        player.prepare(videoSource, true, true)
        binding.player.player = player
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        if (instance === this) instance = null
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        // Acts only on leaving picture-in-picture, and only if onStop has not yet set stopped.
        if (!isInPictureInPictureMode && !stopped) {
            // MainActivity.instance must be set when this runs, or the !! throws.
            if (listOf<Lifecycle.Event>(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY).contains(
                    MainActivity.instance!!.lifecycleEvent
                )) {
                val launchIntent = packageManager.getLaunchIntentForPackage("com.sybenor.bucketlist")
                startActivity(launchIntent)
            }
            (MainActivity.instance as SybenorEventListener).onEvent(
                33,
                arrayOf<Any?>(180, feed?.feedId, "", 0, "")
            )
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    override fun onResume() {
        super.onResume()

        // API 26 and up request an explicit 9:16 portrait ratio, API 24 and 25 use the system
        // default, and older versions never enter picture-in-picture.
        if (Build.VERSION.SDK_INT >= 26) {
            enterPictureInPictureMode(
                PictureInPictureParams.Builder().setAspectRatio(
                    Rational(9, 16)
                ).build()
            )
        } else if (Build.VERSION.SDK_INT >= 24) {
            enterPictureInPictureMode()
        }
    }

    /**
     * The flag is set so a later mode change is ignored; playback pauses until the screen restarts.
     */
    public override fun onStop() {
        stopped = true
        super.onStop()
        player.playWhenReady = false
    }

    override fun onRestart() {
        super.onRestart()
        // Playback resumes after a stop, but stopped stays true, so later mode changes are still
        // ignored.
        player.playWhenReady = true
    }


    /**
     * Called from onDestroy.
     */
    private fun releasePlayer() {
        // After release the player cannot be used again, which is why this runs only from
        // onDestroy.
        player.stop()
        player.release()

    }
}
