package com.google.android.exoplayer2.extractor.mp4

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.google.android.gms.auth.api.credentials.Credential
import com.sybenor.bucketlist.base.AppController
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.search.SearchSuggestionFragment

import io.reactivex.functions.Consumer

// The app's kinds of the merged class a_2: the RxJava error handler (AppController), the
// activity-result callback of DynamicExploreFragment and the chip gravity of SearchSuggestionFragment.
// Its library kinds (extractor factories, predicates, version extractors) stand in a_2Library.kt,
// out of the build.
class a_2(@JvmField val a: Int) :
    Consumer<Throwable>,
    ActivityResultCallback<ActivityResult>,
    IChildGravityResolver {

    override fun accept(error: Throwable) {
        val companion = AppController.Companion
    }

    override fun getItemGravity(position: Int): Int {
        SearchSuggestionFragment.INITIAL_STATE
        return 17
    }

    override fun onActivityResult(value: ActivityResult?) {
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

    companion object {
        @JvmField val b_2 = a_2(0)
        @JvmField val c = a_2(1)
        @JvmField val d = a_2(2)
        @JvmField val e_2 = a_2(3)
        @JvmField val f = a_2(4)
        @JvmField val g = a_2(5)
        @JvmField val h = a_2(6)
        @JvmField val l = a_2(7)
        @JvmField val m = a_2(8)
        @JvmField val n = a_2(9)
        @JvmField val o = a_2(10)
        @JvmField val p = a_2(11)
        @JvmField val q = a_2(12)
        @JvmField val r = a_2(13)
        @JvmField val s = a_2(14)
        @JvmField val t = a_2(15)
        @JvmField val u = a_2(16)
        @JvmField val v = a_2(17)
        @JvmField val w = a_2(18)
        @JvmField val x = a_2(19)
        @JvmField val y = a_2(20)
        @JvmField val z = a_2(21)
        @JvmField val A = a_2(22)
        @JvmField val B = a_2(23)
        @JvmField val C = a_2(24)
        @JvmField val D = a_2(25)
    }
}
