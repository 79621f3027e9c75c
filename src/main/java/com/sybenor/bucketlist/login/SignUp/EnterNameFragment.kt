/*
 * Sign-up step that collects the user's display name. onCreate gets the view model, and
 * onCreateView inflates the layout, fills in its texts and wires the clicks. onViewCreated then
 * prefills the name from user, focuses the field and swaps the next icon as text changes. Next
 * trims the input and shows an error when it is empty. Otherwise it stores the name in user and
 * sends event 4 with user to the activity. Back logs out through the repository before going back.
 */
package com.sybenor.bucketlist.login.SignUp

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.MediumET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

class EnterNameFragment: BaseFragment() {

    /**
     * Set by the caller; when null, the typed name is not stored and event 4 is sent with null.
     */
    var user: ServerUser? = null
    lateinit var mViewModel : EnterNameViewModel

    /**
     * The error view reuses the id tvEnterEmailNumberError; onCreateView gives it the empty-name
     * message.
     */
    private fun setErrorVisible(show : Boolean) {
        if (show)
            Utility.showViews(requireView().findViewById(R.id.tvEnterEmailNumberError))
        else
            Utility.hideViews(requireView().findViewById(R.id.tvEnterEmailNumberError))

    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Replaces the pan mode set in onCreate with resize each time BaseFragment reports this
        // fragment visible.
        getActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == requireView().findViewById<ImageView>(R.id.btnLogin)){

            Analytics.trackEvent("CLICK_NEXT", "ENTER_NAME")

            // Trimmed, so an input of "   " becomes "" and shows the error.
            val input = requireView().findViewById<MediumET>(R.id.et_detail).text.toString().trim()

            if (input == "") {
                setErrorVisible(true)
            } else {
                setErrorVisible(false)

                user?.displayName = input

                // The activity must implement SybenorEventListener, because the cast after this
                // line is unchecked.
                Utility.hideKeyboard(requireContext(), requireView().findViewById<MediumET>(R.id.et_detail))

                (activity as SybenorEventListener).onEvent(4, user)
            }
        }
        else if (v == requireView().findViewById<View>(R.id.backClickableArea) ||
            v == requireView().findViewById<ImageButton>(R.id.ibBackButton)) {
            // The logout runs before goBack, so leaving this step also goes through the
            // repository's logout.
            mViewModel.getRepository().logout()
            goBack()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan is only the first mode; fragIsVisible later switches it to resize.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Scoped to this fragment, so the same view model is returned while the fragment lives.
        mViewModel = ViewModelProvider(this)[EnterNameViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.frag_enter_name, container, false)

        // The titles, hint and error text are set in code from string resources.
        view.findViewById<RegTV>(R.id.tvTitle).text = resources.getString(R.string.title_sign_up)
        view.findViewById<MediumBoldTV>(R.id.tvEnterLabel).text = resources.getString(R.string.label_enter_name)
        view.findViewById<MediumET>(R.id.et_detail).hint = resources.getString(R.string.hint_enter_name)
        view.findViewById<RegTV>(R.id.tvEnterEmailNumberError).text = resources.getString(R.string.error_empty_name)
        Utility.hideViews(view.findViewById(R.id.tvEnterEmailNumberError))

        // The clicks go to this fragment's onClick, which calls BaseFragment's version first.
        Utility.setClickListeners(
            this,
            view.findViewById(R.id.btnLogin), view.findViewById(R.id.ibBackButton),
            view.findViewById(R.id.backClickableArea))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefills the field only when the caller has set user.
        user?.let {
            requireView().findViewById<MediumET>(R.id.et_detail).setText(it.displayName)
        }
        Utility.requestViewFocus(requireView().findViewById<MediumET>(R.id.et_detail))
        Utility.restartKeyboardInput(requireContext(), requireView().findViewById<MediumET>(R.id.et_detail))
        // Registered after the prefill, so the setText above does not run it; the icon only
        // reflects the text after the first edit.
        requireView().findViewById<MediumET>(R.id.et_detail).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // no action required
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no action required

            }

            override fun afterTextChanged(s: Editable?) {
                // This check does not trim, so "  " shows the selected icon even though a click on
                // next then shows the error.
                if (requireView().findViewById<MediumET>(R.id.et_detail).text.toString().isNotEmpty())
                    requireView()
                        .findViewById<ImageView>(R.id.btnLogin)
                        .setImageDrawable(
                            resources.getDrawable(R.drawable.phone_next_selected, requireActivity().theme))
                else
                    requireView()
                        .findViewById<ImageView>(R.id.btnLogin)
                        .setImageDrawable(
                            resources.getDrawable(R.drawable.phone_next, requireActivity().theme))
            }
        })
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
