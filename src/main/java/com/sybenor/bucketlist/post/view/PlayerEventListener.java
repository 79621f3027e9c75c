/*
 * Reacts to ExoPlayer callbacks for a post's video. It shows the player and surface views once
 * playback is ready and the view model is visible, hides them when playback ends, and clears the
 * view model's player on error. Each of these paths reports event 106 with false to the shared
 * listener, and the ready path also sends event 121 first. Callbacks it does not use either have
 * empty bodies or call the interface's default methods. PostViewHolder.bind registers one instance
 * on the current player and removes it on the next bind.
 */
package com.sybenor.bucketlist.post.view;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.utils.Utility;

class PlayerEventListener implements Player.EventListener {
    public final PostViewHolder holder;
    public final SybenorEventListener listener;

    @Override

    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // Idle and buffering change no views and send no events.
            case Player.STATE_IDLE:
            case Player.STATE_BUFFERING:
                holder.viewModel.isVisible();
                break;
            case Player.STATE_ENDED:
                // Playback ended: event 106 is sent before both video views are hidden.
                listener.onEvent(106, false);
                Utility.hideViews(holder.playerView, holder.videoSurfaceView);
                break;
            case Player.STATE_READY:
                // The views are shown only while the view model reports visible; a player that
                // becomes ready for an item that is not visible leaves them hidden and sends
                // nothing.
                if (holder.viewModel.isVisible()) {
                    Utility.showViews(holder.playerView, holder.videoSurfaceView);
                    listener.onEvent(121, null);
                    listener.onEvent(106, false);
                }
                break;
            default:
                break;
        }
    }

    @Override

    public final void onIsPlayingChanged(boolean isPlaying) {
        // Calling the interface defaults keeps the library's own behaviour for these callbacks.
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override

    public final void onTracksChanged(TrackGroupArray trackSelections, TrackSelectionArray trackSelectionArray) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override

    public final void onPositionDiscontinuity(int reason) {
    }

    @Override

    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // Clearing the player makes the next PostViewHolder.bind build a new SimpleExoPlayer,
        // since bind creates one only when getPlayer() returns null.
        holder.viewModel.setPlayer(null);
        listener.onEvent(106, false);
    }

    @Override

    public final void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override

    public final void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override

    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override

    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override

    public final void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    /**
     * Both onTimelineChanged overloads are forwarded to their defaults.
     */
    @Override

    public final void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    public PlayerEventListener(PostViewHolder holder, SybenorEventListener listener) {
        this.holder = holder;
        this.listener = listener;
    }
}
