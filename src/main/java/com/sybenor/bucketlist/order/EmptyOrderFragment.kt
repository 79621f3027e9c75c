/*
 * Shows the empty-order screen, inflating its layout binding in onCreateView and wiring two click
 * handlers in onViewCreated. The shop button sends event 247 with null data to the hosting
 * activity, whose cast throws if it does not implement SybenorEventListener; the back area calls
 * goBack.
 */
package com.sybenor.bucketlist.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragEmptyOrderBinding

class EmptyOrderFragment : BaseFragment(), SybenorEventListener {

    lateinit var _binding: FragEmptyOrderBinding
    /**
     * Reading this before onCreateView assigns _binding throws
     * UninitializedPropertyAccessException.
     */
    val binding: FragEmptyOrderBinding get() = _binding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The false argument leaves attaching the returned root to the fragment manager.
        _binding= FragEmptyOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnShopNow.setOnClickListener {
            // Ask the hosting activity to open the shop
            (activity as SybenorEventListener).onEvent(247, null)
        }
        binding.backClickableArea.setOnClickListener {
            goBack()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Events delivered here are ignored.
     */
    override fun onEvent(eventId: Int, data: Any) {

    }

    companion object {
        const val defaultFlag = 0
        }
}
