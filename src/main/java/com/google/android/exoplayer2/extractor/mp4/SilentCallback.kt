/*
 * Provides one class that acts as an RxJava error consumer, an activity-result callback and a chip
 * gravity resolver, with shared instances built up front in the companion object. None of the
 * three overrides reads `type`, so every instance behaves the same and the value only tells the
 * shared fields apart. The overrides keep no state between calls, and they need no order of calls.
 */
package com.google.android.exoplayer2.extractor.mp4

import android.view.Gravity

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.google.android.gms.auth.api.credentials.Credential
import com.sybenor.bucketlist.base.AppController
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.search.SearchSuggestionFragment

import io.reactivex.functions.Consumer

// The app's kinds of the merged class SilentCallback: the RxJava error handler (AppController),
// the activity-result callback of DynamicExploreFragment and the chip gravity of
// SearchSuggestionFragment. Its library kinds (extractor factories, predicates, version extractors)
// stand in SilentCallbackLibrary.kt, out of the build.
class SilentCallback(@JvmField val type: Int) :
    Consumer<Throwable>,
    ActivityResultCallback<ActivityResult>,
    IChildGravityResolver {

    /**
     * Returns normally for every Throwable, so no error passed here propagates back to the caller.
     */
    override fun accept(error: Throwable) {
        val companion = AppController.Companion
    }

    /**
     * Every position gets centre gravity, whatever its index, so all chips are placed the same
     * way.
     */
    override fun getItemGravity(position: Int): Int {
        SearchSuggestionFragment.INITIAL_STATE
        return Gravity.CENTER
    }

    override fun onActivityResult(value: ActivityResult?) {
        DynamicExploreFragment.DEFAULT_INT
        // A null result, or one without a Credential extra, passes without further action.
        if (value != null) {
            val intent = value.data
            val cred: Credential? =
                intent?.getParcelableExtra("com.google.android.gms.credentials.Credential")
            if (cred != null) {
                // Reading the id sits inside a catch-all, so an exception from the Credential ends
                // here and the callback still returns normally.
                try {
                    val ids = cred.id
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * Twenty-six shared instances hold the values 0 to 25. The names skip i, j and k, so `l` holds
     * 7 and `m` holds 8, and `errorHandler` holds 18. Check the argument, not the letter.
     */
    companion object {
        @JvmField val b_2 = SilentCallback(0)
        @JvmField val c = SilentCallback(1)
        @JvmField val d = SilentCallback(2)
        @JvmField val e_2 = SilentCallback(3)
        @JvmField val f = SilentCallback(4)
        @JvmField val g = SilentCallback(5)
        @JvmField val h = SilentCallback(6)
        @JvmField val l = SilentCallback(7)
        @JvmField val m = SilentCallback(8)
        @JvmField val n = SilentCallback(9)
        @JvmField val o = SilentCallback(10)
        @JvmField val p = SilentCallback(11)
        @JvmField val q = SilentCallback(12)
        @JvmField val r = SilentCallback(13)
        @JvmField val s = SilentCallback(14)
        @JvmField val t = SilentCallback(15)
        @JvmField val u = SilentCallback(16)
        @JvmField val v = SilentCallback(17)
        @JvmField val errorHandler = SilentCallback(18)
        @JvmField val x = SilentCallback(19)
        @JvmField val y = SilentCallback(20)
        @JvmField val z = SilentCallback(21)
        @JvmField val A = SilentCallback(22)
        @JvmField val B = SilentCallback(23)
        @JvmField val C = SilentCallback(24)
        @JvmField val D = SilentCallback(25)
    }
}
