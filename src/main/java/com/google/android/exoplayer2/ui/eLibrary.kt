package com.google.android.exoplayer2.ui

import android.content.DialogInterface

// The merged class e's library kind (0: ExoPlayer's track-selection dialog callback), kept apart
// from the app's kinds in e.kt; it calls an ExoPlayer internal, so it stays out of the build.
class eLibrary(@JvmField val b: Any, @JvmField val c: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        TrackSelectionDialogBuilder.a(
            b as TrackSelectionDialogBuilder, c as TrackSelectionView, dialog, which,
        )
    }
}
