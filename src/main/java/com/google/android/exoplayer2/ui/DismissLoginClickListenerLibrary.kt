package com.google.android.exoplayer2.ui

import android.content.DialogInterface

// The merged class DismissLoginClickListener's library kind (0: ExoPlayer's track-selection dialog
// callback), kept apart from the app's kinds in DismissLoginClickListener.kt; it calls an ExoPlayer
// internal, so it stays out of the build.
class DismissLoginClickListenerLibrary(@JvmField val builder: Any, @JvmField val view: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        TrackSelectionDialogBuilder.a(
            builder as TrackSelectionDialogBuilder, view as TrackSelectionView, dialog, which,
        )
    }
}
