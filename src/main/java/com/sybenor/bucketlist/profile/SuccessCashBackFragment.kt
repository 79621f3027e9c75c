/*
 * Shows a cashback confirmation screen. onCreateView inflates and binds the layout, then
 * onViewCreated writes the message from cashBackAmount and makes the icon trigger back through
 * ProfileClickListener2. cashBackAmount must be set before the view is created, since it is read
 * only there.
 */
package com.sybenor.bucketlist.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.databinding.FragCashbackSuccessBinding

class SuccessCashBackFragment : BaseFragment() {

    /**
     * Stays null until onCreateView; the safe calls then leave the text and the listener unset.
     */
    private var binding: FragCashbackSuccessBinding? = null

    companion object

    var cashBackAmount = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragCashbackSuccessBinding.bind(inflater.inflate(R.layout.frag_cashback_success, container, false))

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.message?.text = cashBackAmount +" were added to your ledger"
        binding?.icon?.setOnClickListener(ProfileClickListener2(this, ProfileClickListener2.CONFIRM_CLICK))

    }

}
