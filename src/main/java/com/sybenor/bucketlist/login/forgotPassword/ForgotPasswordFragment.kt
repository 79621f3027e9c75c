/*
 * Shows the forgot-password screen: it inflates the layout, sets its labels and keeps the submit
 * button disabled until the email field has text. Taps go to ForgotPasswordClickListener
 * instances, which send the request through the view model, and three observers react to its
 * success, loading and error flags. onCreate sets the view model and context, and it must run
 * before onViewCreated or any click reads them.
 */
package com.sybenor.bucketlist.login.forgotPassword

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.MediumET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility
import velraVex.ForgotPasswordObserver

class ForgotPasswordFragment : BaseFragment() {
    /**
     * Created in onCreate and read by the click listener to post request state.
     */
    lateinit var mViewModel: ForgetPasswordViewModel
    lateinit var mContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_forget_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MediumBoldTV>(R.id.tvEnterLabel).text = "Forgot password"
        requireView().findViewById<MediumET>(R.id.et_detail).hint = "Enter email id"
        requireView().findViewById<RegTV>(R.id.tvEnterEmailNumberError).text = "Invalid Email Address"
        // Starts disabled; the text watcher below enables it once the field holds a character.
        requireView().findViewById<ImageView>(R.id.btnLogin).isEnabled = false
        // The number tells each observer which flag it watches: 0 success, 1 loading, 2 error.
        // viewLifecycleOwner stops delivery once the view is destroyed.
        mViewModel.success.observe(viewLifecycleOwner, ForgotPasswordObserver(this, 0))
        mViewModel.loading.observe(viewLifecycleOwner, ForgotPasswordObserver(this, 1))
        mViewModel.error.observe(viewLifecycleOwner, ForgotPasswordObserver(this, 2))
        requireView().findViewById<MediumET>(R.id.et_detail).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                // Each edit sets both the enabled state and the icon, so typing one character
                // enables the button and deleting the last one disables it again.
                if(requireView().findViewById<MediumET>(R.id.et_detail).text.toString().isNotEmpty())
                {
                    requireView().findViewById<ImageView>(R.id.btnLogin).isEnabled = true
                    requireView().findViewById<ImageView>(R.id.btnLogin).setImageDrawable(resources.getDrawable(R.drawable.phone_next_selected, requireActivity().theme))
                }
                else
                {
                    requireView().findViewById<ImageView>(R.id.btnLogin).isEnabled = false
                    requireView().findViewById<ImageView>(R.id.btnLogin).setImageDrawable(resources.getDrawable(R.drawable.phone_next, requireActivity().theme))
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Both back targets and the submit button use one listener class; kinds 0 and 1 go back,
        // and 2 submits.
        requireView().findViewById<View>(R.id.backClickableArea).setOnClickListener(ForgotPasswordClickListener(this, 0))
        requireView().findViewById<ImageButton>(R.id.ibBackButton).setOnClickListener(ForgotPasswordClickListener(this, 1))
        requireView().findViewById<ImageView>(R.id.btnLogin).setOnClickListener(ForgotPasswordClickListener(this, 2))
        // The invalid-email label is hidden when the screen opens.
        Utility.hideViews(requireView().findViewById<RegTV>(R.id.tvEnterEmailNumberError))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       // Scoped to this fragment, so the same instance comes back after a configuration change
       // while the fragment lives.
       mViewModel = ViewModelProvider(this)[ForgetPasswordViewModel::class.java]
        mContext = requireContext()
    }
}
