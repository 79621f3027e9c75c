package com.google.android.exoplayer2.audio

// The merged class ViewUpdateRunnable's library kind (0: ExoPlayer's audio-session callback), kept
// apart from the app's kinds in ViewUpdateRunnable.kt; it calls an ExoPlayer internal, so it stays
// out of the build.
class ViewUpdateRunnableLibrary(@JvmField val item: Any, @JvmField val value: Int) : java.lang.Runnable {
    override fun run() {
        AudioRendererEventListener.EventDispatcher.c(item as AudioRendererEventListener.EventDispatcher, value)
    }
}
