/*
 * A base fragment that keeps its host activity from onCreate and reports loader visibility to it.
 * fragIsInvisible hides the loader, while fragIsVisible, onClick and the destroy callbacks add no
 * behaviour.
 */
package com.sybenor.bucketlist.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * showLoader sends event 106 with its argument. The host activity must
 * implement SybenorEventListener.
 */
open class SimpleBaseFragment : Fragment(), BaseContract.BaseView, View.OnClickListener {
    /**
     * Null until onCreate sets it from getActivity(); it is not cleared on destroy, and showLoader
     * casts it, so showLoader needs onCreate to have run.
     */
    var fragmentActivity: FragmentActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentActivity = getActivity()
    }

    override fun fragIsInvisible() {
        showLoader(false)
    }

    override fun fragIsVisible() {}
    override fun showLoader(isShow: Boolean) {
        (fragmentActivity as SybenorEventListener).onEvent(106, isShow)
    }

    override fun onClick(v: View) {}
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
