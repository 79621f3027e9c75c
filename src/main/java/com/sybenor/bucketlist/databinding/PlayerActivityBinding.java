package com.sybenor.bucketlist.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * Exposes only playerView; the rootView argument is accepted but not kept.
 */
public final class PlayerActivityBinding {
  public final SimpleExoPlayerView playerView;

  public PlayerActivityBinding(ConstraintLayout rootView,
      SimpleExoPlayerView playerView) {
    this.playerView = playerView;
  }
}
