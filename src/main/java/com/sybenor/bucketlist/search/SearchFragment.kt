/*
 * Inflates FragSearchBinding for a search screen and returns its view without keeping the binding,
 * and ignores every event passed to onEvent.
 */
package com.sybenor.bucketlist.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragSearchBinding

class SearchFragment : BaseFragment(), SybenorEventListener {

    private val items = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when the fragment is not attached to a context
        requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The non-null assertion throws if the fragment is created without a parent container.
        return FragSearchBinding.inflate(inflater, container!!).rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEvent(eventCode: Int, data: Any?) {

    }

}
