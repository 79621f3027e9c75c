/*
 * One class implements a dozen single-method callback interfaces, and its integer kind chooses the
 * behaviour wherever an interface needs more than one. Callers share the preset instances in the
 * companion object, kinds 0 to 25, instead of building their own. The extractor factory gives
 * kinds 0 to 7 one container format each and sends every other kind to WAV. The version extractor
 * gives kinds 13, 14 and 15 their own reader and sends the rest to a default. The other overrides
 * pass their arguments to a static helper or return a fixed result.
 */
package com.google.android.exoplayer2.extractor.mp4

// The merged class SilentCallback as the first commit has it, library kinds included;
// SilentCallback.kt keeps the app's kinds. Its library kinds call ExoPlayer, Firebase and UXCam
// internals, so it stays out.

import android.app.Activity
import android.content.Context

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.clevertap.android.sdk.interfaces.OnInitCleverTapIDListener
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.ogg.OggExtractor
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor
import com.google.android.exoplayer2.extractor.ts.PsExtractor
import com.google.android.exoplayer2.extractor.ts.TsExtractor
import com.google.android.exoplayer2.extractor.wav.WavExtractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.trackselection.BufferSizeAdaptationBuilder
import com.google.android.exoplayer2.trackselection.b
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.upstream.cache.CacheUtil
import com.google.android.exoplayer2.upstream.e
import com.google.android.exoplayer2.util.Predicate
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.uxcam.internals.ab
import com.uxcam.internals.ae
import com.sybenor.bucketlist.base.AppController
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.search.SearchSuggestionFragment

import io.reactivex.functions.Consumer

/**
 * One class serves many single-method interfaces. Only createExtractors and extract read `type`;
 * the other overrides behave the same for every instance.
 */
class SilentCallbackLibrary(@JvmField val type: Int) :
    ExtractorsFactory,
    Id3Decoder.FramePredicate,
    BufferSizeAdaptationBuilder.DynamicFormatFilter,
    Predicate<String>,
    CacheKeyFactory,
    LibraryVersionComponent.VersionExtractor<Context>,
    ae.aa,
    Consumer<Throwable>,
    OnInitCleverTapIDListener,
    TabLayoutMediator.TabConfigurationStrategy,
    ActivityResultCallback<ActivityResult>,
    IChildGravityResolver {

    /**
     * Kind 2 (preset d) takes the Ogg branch; kind 8 and every kind above 7 fall to the else
     * branch, so presets m through D all yield what WavExtractor.a() returns.
     */
    override fun createExtractors(): Array<Extractor> {
        return when (type) {
            0 -> FragmentedMp4Extractor.a()
            1 -> Mp4Extractor.a()
            2 -> OggExtractor.a()
            3 -> Ac3Extractor.a()
            4 -> Ac4Extractor.a()
            5 -> AdtsExtractor.a()
            6 -> PsExtractor.a()
            7 -> TsExtractor.a()
            else -> WavExtractor.a()
        }
    }

    /**
     * Pass-through with no dependence on `type`, like the other delegating overrides.
     */
    override fun evaluate(b1: Int, b2: Int, b3: Int, b4: Int, i: Int): Boolean =
        Id3Decoder.a(b1, b2, b3, b4, i)

    /**
     * The string predicate hands its argument to e.a unchanged and returns that result for every
     * kind.
     */
    override fun evaluate(value: String): Boolean = e.a(value)

    /**
     * Any instance can serve as the error consumer: the throwable is never rethrown, so the
     * failure ends here.
     */
    override fun a(error: Throwable) {
        val companion = AppController.Companion
    }

    /**
     * The cache key comes from CacheUtil.a alone, so every kind builds the same key for the same
     * DataSpec.
     */
    override fun buildCacheKey(dataSpec: DataSpec): String = CacheUtil.a(dataSpec)

    /**
     * Preset r (13) reads through b, s (14) through c and t (15) through d; every other preset,
     * errorHandler included, uses a.
     */
    override fun extract(context: Context): String = when (type) {
        13 -> FirebaseCommonRegistrar.b(context)
        14 -> FirebaseCommonRegistrar.c(context)
        15 -> FirebaseCommonRegistrar.d(context)
        else -> FirebaseCommonRegistrar.a(context)
    }

    /**
     * Returns 17 for every instance, whatever `type` holds.
     */
    override fun c(): Int {
        SearchSuggestionFragment.INITIAL_STATE
        return 17
    }

    /**
     * A null result, a result with no data, or data without the credential extra returns with no
     * effect.
     */
    override fun b(value: ActivityResult?) {
        DynamicExploreFragment.DEFAULT_INT
        if (value != null) {
            val intent = value.data
            // When the result carries no intent, the safe call turns the credential into null.
            val cred: Credential? =
                intent?.getParcelableExtra("com.google.android.gms.credentials.Credential")
            if (cred != null) {
                // Any exception thrown while reading the credential's id is caught and dropped.
                try {
                    val ids = cred.id
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * The format filter passes format, track type and decode-only flag to b.a unchanged.
     */
    override fun isFormatAllowed(format: Format, trackType: Int, isDecodeOnly: Boolean): Boolean =
        b.a(format, trackType, isDecodeOnly)

    /**
     * The first-start hook hands the activity to ab.e, whatever the kind.
     */
    override fun onFirstOnStart(activity: Activity) {
        ab.e(activity)
    }

    /**
     * Each preset only fixes its kind, and no override keeps state beyond type, so one instance
     * can be shared by any number of callers.
     */
    companion object {
        /**
         * Presets b_2 through l (kinds 0 to 7) give the eight container extractors in
         * createExtractors' order, from fragmented MP4 to TS.
         */
        @JvmField val b_2 = SilentCallbackLibrary(0)
        @JvmField val c = SilentCallbackLibrary(1)
        @JvmField val d = SilentCallbackLibrary(2)
        @JvmField val e_2 = SilentCallbackLibrary(3)
        @JvmField val f = SilentCallbackLibrary(4)
        @JvmField val g = SilentCallbackLibrary(5)
        @JvmField val h = SilentCallbackLibrary(6)
        @JvmField val l = SilentCallbackLibrary(7)
        /**
         * From m (kind 8) on, every preset gets the WAV extractor from createExtractors.
         */
        @JvmField val m = SilentCallbackLibrary(8)
        @JvmField val n = SilentCallbackLibrary(9)
        @JvmField val o = SilentCallbackLibrary(10)
        @JvmField val p = SilentCallbackLibrary(11)
        @JvmField val q = SilentCallbackLibrary(12)
        /**
         * r, s and t are the only presets with their own branch in extract.
         */
        @JvmField val r = SilentCallbackLibrary(13)
        @JvmField val s = SilentCallbackLibrary(14)
        @JvmField val t = SilentCallbackLibrary(15)
        @JvmField val u = SilentCallbackLibrary(16)
        @JvmField val v = SilentCallbackLibrary(17)
        @JvmField val errorHandler = SilentCallbackLibrary(18)
        @JvmField val x = SilentCallbackLibrary(19)
        @JvmField val y = SilentCallbackLibrary(20)
        @JvmField val z = SilentCallbackLibrary(21)
        @JvmField val A = SilentCallbackLibrary(22)
        @JvmField val B = SilentCallbackLibrary(23)
        @JvmField val C = SilentCallbackLibrary(24)
        @JvmField val D = SilentCallbackLibrary(25)
    }
}
