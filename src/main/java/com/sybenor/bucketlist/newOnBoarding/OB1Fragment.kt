/*
 * First onboarding page: it inflates its layout, tells the host to enable Next as soon as its view
 * exists, and reports taps on the page through a dispatching click listener. The host is reached
 * through listener, which has to be set from outside before the view is created.
 */
package com.sybenor.bucketlist.newOnBoarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.callbacks.DispatchingClickListener
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragOnboarding1Binding

class OB1Fragment : BaseFragment() {
    companion object

    var binding: FragOnboarding1Binding? = null

    /**
     * Set by whoever creates this page; while it is null the enable request is simply not sent.
     */
    var listener : SybenorEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // obtains the view model shared with the activity
        requireActivity().let {
            ViewModelProvider(it).get(OnBoardingViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragOnboarding1Binding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This page requires no selection, so Next is enabled unconditionally on every view
        // creation.
        super.onViewCreated(view, savedInstanceState)

        // enable the next button
        listener?.onEvent(312,null)

        // A tap on the page is reported to the host as event 311
        binding?.root?.setOnClickListener(DispatchingClickListener(this, 15))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view tree; later binding?. calls
        // then do nothing.
        binding = null
    }

}
