/*
 * Shows the search layout with no data of its own: it inflates FragSearchBinding, returns the
 * binding's rootView and ignores every event passed to onEvent.
 */
package com.sybenor.bucketlist.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragSearchBinding
import com.sybenor.bucketlist.models.server.ServerUser

class UserProfileListFragment : BaseFragment(), SybenorEventListener {
    private val profiles = ArrayList<ServerUser>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireContext()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // container!! throws NullPointerException when the fragment's view is created without a
        // parent container.
        return FragSearchBinding.inflate(inflater, container!!).rootView
    }

    /**
     * The when has only an else branch, so every event id is accepted and dropped.
     */
    override fun onEvent(eventId: Int, data: Any?) {
        when (eventId) {
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
