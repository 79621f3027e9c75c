package com.google.android.exoplayer2.extractor.mp4

// The merged class a_2 as the first commit has it, library kinds included; a_2.kt keeps the
// app's kinds. Its library kinds call ExoPlayer, Firebase and UXCam internals, so it stays out.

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
 * One class serves many single-method interfaces. Only createExtractors and extract read `a`; the
 * other overrides behave the same for every instance.
 */
class a_2Library(@JvmField val a: Int) :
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

    override fun createExtractors(): Array<Extractor> {
        // Values 0–7 each pick one extractor type. Any other value, including 8 and every value
        // above it, yields WavExtractor.
        return when (a) {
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
     * Pass-through with no dependence on `a`, like the other delegating overrides.
     */
    override fun evaluate(b1: Int, b2: Int, b3: Int, b4: Int, i: Int): Boolean =
        Id3Decoder.a(b1, b2, b3, b4, i)

    override fun evaluate(value: String): Boolean = e.a(value)

    override fun a(error: Throwable) {
        val companion = AppController.Companion
    }

    override fun buildCacheKey(dataSpec: DataSpec): String = CacheUtil.a(dataSpec)

    /**
     * Only 13–15 pick a different FirebaseCommonRegistrar reader. Every other value uses
     * FirebaseCommonRegistrar.a.
     */
    override fun extract(context: Context): String = when (a) {
        13 -> FirebaseCommonRegistrar.b(context)
        14 -> FirebaseCommonRegistrar.c(context)
        15 -> FirebaseCommonRegistrar.d(context)
        else -> FirebaseCommonRegistrar.a(context)
    }

    /**
     * Returns 17 for every instance, whatever `a` holds.
     */
    override fun c(): Int {
        SearchSuggestionFragment.INITIAL_STATE
        return 17
    }

    override fun b(value: ActivityResult?) {
        DynamicExploreFragment.DEFAULT_INT
        // A null result, or one without a Credential extra, passes without further action.
        if (value != null) {
            val intent = value.data
            val cred: Credential? =
                intent?.getParcelableExtra("com.google.android.gms.credentials.Credential")
            if (cred != null) {
                try {
                    val ids = cred.id
                } catch (e: Exception) {}
            }
        }
    }

    override fun isFormatAllowed(format: Format, trackType: Int, isDecodeOnly: Boolean): Boolean =
        b.a(format, trackType, isDecodeOnly)

    override fun onFirstOnStart(p0: Activity) {
        ab.e(p0)
    }

    /**
     * Shared instances, one for each selector value 0–25. The field names don't follow the value
     * order: `l` holds 7 and `m` holds 8, so check the argument rather than the name.
     */
    companion object {
        @JvmField val b_2 = a_2Library(0)
        @JvmField val c = a_2Library(1)
        @JvmField val d = a_2Library(2)
        @JvmField val e_2 = a_2Library(3)
        @JvmField val f = a_2Library(4)
        @JvmField val g = a_2Library(5)
        @JvmField val h = a_2Library(6)
        @JvmField val l = a_2Library(7)
        @JvmField val m = a_2Library(8)
        @JvmField val n = a_2Library(9)
        @JvmField val o = a_2Library(10)
        @JvmField val p = a_2Library(11)
        @JvmField val q = a_2Library(12)
        @JvmField val r = a_2Library(13)
        @JvmField val s = a_2Library(14)
        @JvmField val t = a_2Library(15)
        @JvmField val u = a_2Library(16)
        @JvmField val v = a_2Library(17)
        @JvmField val w = a_2Library(18)
        @JvmField val x = a_2Library(19)
        @JvmField val y = a_2Library(20)
        @JvmField val z = a_2Library(21)
        @JvmField val A = a_2Library(22)
        @JvmField val B = a_2Library(23)
        @JvmField val C = a_2Library(24)
        @JvmField val D = a_2Library(25)
    }
}
