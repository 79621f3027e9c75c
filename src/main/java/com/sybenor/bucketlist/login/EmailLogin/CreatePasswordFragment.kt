/*
 * Collects a sign-up password of at least eight characters and passes it to the host activity. A
 * text watcher on et_detail stores the typed text in password once it reaches eight characters.
 * Below that it clears password and turns the hint line to the primary color. Pressing btnSignUp
 * then either shakes the hint or writes the password into user and sends user to the activity as
 * an event. A checkbox toggle switches masking, and the visibility callbacks give or remove focus
 * and the keyboard.
 */
package com.sybenor.bucketlist.login.EmailLogin

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.frag_create_password.*

class CreatePasswordFragment : BaseFragment() {
    // Mirrors the masking state of et_detail; false matches the password input type set in
    // initViews.
    var passwordVisible = false
    // Stays null until the field holds at least eight characters; the sign-up click treats null as
    // not ready.
    var password: String? = null
    // Assigned from outside this fragment; if it is still null on sign-up, the password write is
    // skipped but the event is still sent with null.
    var user: ServerUser? = null
    private fun initViews() {
        tvTitle.text = resources.getString(R.string.signup)
        tvEnterLabel.text = resources.getString(R.string.label_create_password)
        et_detail.hint = resources.getString(R.string.label_password)
        tvEnterEmailNumberError.text = resources.getString(R.string.password_8_character)
        // The field starts masked, which is consistent with passwordVisible starting false.
        et_detail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The hint starts in dark text; onTextChanged turns it to the primary color while the
        // input is shorter than eight characters.
        tvEnterEmailNumberError.setTextColor(ContextCompat.getColor(requireContext(),R.color.dark_text))
        // Routes clicks from these four views to this fragment's onClick.
        Utility.setClickListeners(
            this,
            btnSignUp,
            ibBackButton,
            showPwView,
            backClickableArea
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the view model sets up the repository for this application
        ViewModelProvider(this).get(CreatePasswordViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_create_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            initViews()
            et_detail.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Runs on every edit, so password always reflects the latest text. For example,
                // "abcdefg" (7 characters) clears it and colors the hint primary, while "abcdefgh"
                // stores it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().length < 8) {
                        password = null
                        tvEnterEmailNumberError.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                        btnSignUp.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.phone_next_selected,
                                requireActivity().theme
                            )
                        )
                    } else {
                        password = s.toString()
                        tvEnterEmailNumberError.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_text))
                        btnSignUp.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.phone_next_selected,
                                requireActivity().theme
                            )
                        )
                    }
                }
            })
        } catch (e: Exception) {
            // A failure during setup is logged rather than rethrown, so the view can stay on
            // screen without the watcher.
            ExceptionLogger.forClass(CreatePasswordFragment::class.java).log(e)
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Views are matched by reference against the synthetic view properties; both back targets
        // lead to goBack.
        if (v == backClickableArea) {
            goBack()
        } else if (v == ibBackButton) {
            goBack()
        } else if (v == showPwView) {
            // Toggles between masked and plain text, updating the checkbox icon to match.
            if (passwordVisible) {
                passwordVisible = false
                ivCheckbox.setImageResource(R.drawable.ic_unchecked)
                et_detail.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                passwordVisible = true
                ivCheckbox.setImageResource(R.drawable.ic_checked)
                et_detail.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            // Keeps the cursor at the end of the text after the transformation method is swapped.
            Utility.moveCursorToEnd(et_detail)
        } else if (v == btnSignUp) {
            // Tracked before validation, so a rejected tap is counted too.
            Analytics.trackEvent("CLICK_NEXT", "ENTER_PASSWORD")
            // A local copy lets the null check smart-cast, because password is a mutable property.
            val currentPassword = password
            if(currentPassword == null) {
                val shake = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                tvEnterEmailNumberError.startAnimation(shake)
            } else {
                user?.password = currentPassword
                (activity as SybenorEventListener).onEvent(
                    3,
                    user
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Resize mode lets the layout shrink above the keyboard while this page is visible.
        getActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Focus comes first so the restarted keyboard input attaches to et_detail.
        Utility.requestViewFocus(et_detail)
        Utility.restartKeyboardInput(requireContext(), et_detail)
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        // Mirrors fragIsVisible: focus is dropped and the keyboard hidden when the page leaves
        // view.
        Utility.clearViewFocus(et_detail)
        Utility.hideKeyboard(requireContext(),et_detail)
    }
}
