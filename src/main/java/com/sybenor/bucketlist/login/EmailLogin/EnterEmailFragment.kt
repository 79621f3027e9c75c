/*
 * Shows an email entry screen for login, checks the typed address locally and hands valid
 * addresses to EnterEmailViewModel, which asks the repository whether the user exists. The view
 * model must be created in onCreate before onClick or onViewCreated run, since both use it.
 * Results come back through statusLiveDataView, which onViewCreated observes with a
 * LiveDataObserver tagged 2. While the user types, a TextWatcher swaps the login button image.
 * fragIsVisible and fragIsInvisible move focus and the keyboard to and from the single input
 * field.
 */
package com.sybenor.bucketlist.login.EmailLogin

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.MediumET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import listeners.ClickActionListener
import listeners.LiveDataObserver

class EnterEmailFragment : BaseFragment() {

    /**
     * Trimmed text from the most recent login tap; stays null until the first tap.
     */
    var email: String? = null
    /**
     * Assigned in onCreate; any access before that throws because the property is lateinit.
     */
    lateinit var viewModel: EnterEmailViewModel

    companion object {
        const val defaultCode = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On hide, focus is cleared first and then the keyboard is dismissed for the same field.
     */
    override fun fragIsInvisible() {
        super.fragIsInvisible()
        Utility.clearViewFocus(requireView().findViewById(R.id.et_detail))
        Utility.hideKeyboard(requireContext(), requireView().findViewById(R.id.et_detail))
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Switches to resize mode so the layout shrinks above the keyboard, replacing the pan mode
        // set in onCreate.
        getActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        Utility.requestViewFocus(requireView().findViewById(R.id.et_detail))
        Utility.restartKeyboardInput(requireContext(), requireView().findViewById(R.id.et_detail))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The back area and the back button both lead to goBack.
        if (v == requireView().findViewById<View>(R.id.backClickableArea) || v == requireView().findViewById<ImageButton>(R.id.ibBackButton)) {
            goBack()
        } else if (v == requireView().findViewById<ImageView>(R.id.btnLogin)) {
            // The click is logged before validation, so invalid attempts are counted too.
            viewModel.logEvent(EnterEmailViewModel.CLICK_LOGIN, null)
            // The loader stays visible on the valid path; only the invalid branch below hides it
            // again.
            showLoader(true)
            // Hides any earlier error so it does not linger from a previous failed tap.
            Utility.hideViews(requireView().findViewById(R.id.tvEnterEmailNumberError))
            email = requireView().findViewById<MediumET>(R.id.et_detail).text.toString().trim()
            if (!email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // The null check on the line above guarantees email is non-null here.
                viewModel.sendEmail(email!!)
            } else {
                showLoader(false)
                Utility.showViews(requireView().findViewById(R.id.tvEnterEmailNumberError))
                requireView().findViewById<RegTV>(R.id.tvEnterEmailNumberError).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode applies from creation until fragIsVisible switches the window to resize.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        viewModel = ViewModelProvider(this).get(EnterEmailViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.frag_enter_email, container, false)
        view.findViewById<RegTV>(R.id.tvTitle).text =
            resources.getString(R.string.title_continue_email)
        view.findViewById<MediumBoldTV>(R.id.tvEnterLabel).text =
            resources.getString(R.string.label_enter_email)
        view.findViewById<MediumET>(R.id.et_detail).hint =
            resources.getString(R.string.hint_enter_email)
        view.findViewById<RegTV>(R.id.tvEnterEmailNumberError).text =
            resources.getString(R.string.error_email)
        view.findViewById<MediumET>(R.id.et_detail).inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        // swaps the login button image depending on whether any text was entered
        view.findViewById<MediumET>(R.id.et_detail).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Reads the field directly rather than s; any non-empty text, even spaces, shows the
            // selected image, although a login tap trims and rejects spaces.
            override fun afterTextChanged(s: Editable?) {
                if (view.findViewById<MediumET>(R.id.et_detail).text.toString().isNotEmpty()) {
                    requireView().findViewById<ImageView>(R.id.btnLogin).setImageDrawable(
                        resources.getDrawable(
                            R.drawable.phone_next_selected,
                            requireActivity().theme
                        )
                    )
                } else
                    requireView().findViewById<ImageView>(R.id.btnLogin).setImageDrawable(
                        resources.getDrawable(
                            R.drawable.phone_next,
                            requireActivity().theme
                        )
                    )
            }
        })

        view.findViewById<RegTV>(R.id.tvForgetPass)
            .setOnClickListener(ClickActionListener(this, 2))

        // The error starts hidden and is shown only after a failed login tap.
        Utility.hideViews(view.findViewById(R.id.tvEnterEmailNumberError))
        // Clicks on these three views are routed to this fragment's onClick.
        Utility.setClickListeners(
            this, view.findViewById(R.id.btnLogin), view.findViewById(R.id.ibBackButton),
            view.findViewById(R.id.backClickableArea)
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            viewModel.logEvent(EnterEmailViewModel.SHOW_SCREEN, null)
            // Uses viewLifecycleOwner so the observer is removed when the view is destroyed;
            // errors here are logged and not rethrown.
            viewModel.statusLiveDataView.observe(viewLifecycleOwner, LiveDataObserver(this, 2));
        } catch (e: Exception) {
            ExceptionLogger.getLogger(EnterEmailFragment::class.java).logError(e)
        }
    }

}
