package com.google.android.exoplayer2.audio

// The merged class d's library kind (0: ExoPlayer's audio-session callback), kept apart from the
// app's kinds in d.kt; it calls an ExoPlayer internal, so it stays out of the build.
class dLibrary(@JvmField val c: Any, @JvmField val b: Int) : java.lang.Runnable {
    override fun run() {
        AudioRendererEventListener.EventDispatcher.c(c as AudioRendererEventListener.EventDispatcher, b)
    }
}
