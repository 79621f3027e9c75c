/*
 * Shows the password step of an email sign-in: the user types a password, and the login button
 * sends it, together with the email of the `user` set on this fragment, to EmailLoginViewModel.
 * The fragment then reacts to the view model's LiveData. Success and analytics results go to the
 * host activity as event 276 and are also logged with Analytics. Errors reveal the password error
 * label, which shakes for the "1" code. It also switches soft-input mode and keyboard focus as it
 * becomes visible or hidden, and toggles password masking from the eye icon. Its observers and
 * onEvent cast the host activity to SybenorEventListener and MainActivity, so the host has to fit
 * both casts.
 */
package com.sybenor.bucketlist.login.EmailLogin

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

import kotlinx.android.synthetic.main.frag_email_login.*

import listeners.ClickActionListener

import org.json.JSONObject

class EmailLoginFragment: BaseFragment(), SybenorEventListener {

    /**
     * Created in onCreate, which runs before onViewCreated, so the observers registered there can
     * reach it.
     */
    lateinit var mViewModel: EmailLoginViewModel
    /**
     * Whether the password is currently shown as plain text; it starts false and each eye-icon
     * click flips it.
     */
    private var passwordVisible = false
    private var email: String? = null
    private var password: String? = null
    /**
     * Supplies the email at login time and is set from outside the fragment; when it or its email
     * is null, the login button sends no request.
     */
    var user: ServerUser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pans the window over the keyboard until fragIsVisible switches to resize mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Scoped to this fragment, so the view model and its LiveData values outlive a recreated
        // view.
        mViewModel = ViewModelProvider(this).get(EmailLoginViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_email_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            setupViews()

            // Observers are tied to viewLifecycleOwner, so they are removed with the view and are
            // not stacked when the view is recreated.
            mViewModel.loginSuccess.observe(viewLifecycleOwner, Observer {
                val extraInfo = JSONObject().apply {
                    put("SCREEN_NAME", "EMAIL_LOGIN")
                    put("LOGIN_RESPONSE", resources.getString(R.string.login_success))
                }
                (activity as SybenorEventListener).onEvent(276, listOf("LOGIN_RESPONSE", extraInfo.toString()))
                Analytics.trackEvent("LOGIN_RESPONSE", "EMAIL_LOGIN", resources.getString(R.string.login_success))
                showLoader(false)
                requireContext().showToast(resources.getString(R.string.login_success))
                // Registers this fragment with the repository's navigation tracking only after a
                // successful login; those events reach MainActivity through onEvent.
                mViewModel.attachListener(this)
            })
            mViewModel.analyticsEvent.observe(viewLifecycleOwner, {
                (activity as SybenorEventListener).onEvent(276, it)
            })
            mViewModel.loginError.observe(viewLifecycleOwner, Observer {
                showLoader(false)
                // The view model posts "1" when the request itself fails, and that case shakes the
                // label; any other message only shows it. The label keeps the error_password text
                // set in setupViews, not the posted message.
                if(it == 1.toString()){
                    tvPasswordOtpError.showErrorWithAnim(true)
                }
                else {
                    Utility.show(tvPasswordOtpError)
                }
            })
        }
        catch (e : Exception){
            ExceptionLogger.forClass(EmailLoginFragment::class.java).logException(e)
        }
    }

    private fun setupViews() {
        try {
            tvEnterLabel.text = resources.getString(R.string.label_welcome)
            et_detail.hint = resources.getString(R.string.hint_enter_password)
            tvPasswordOtpError.text = resources.getString(R.string.error_password)
            Utility.hide(tvPasswordOtpError)

            // Switches the login icon to its selected form while the field holds any character,
            // spaces included, since the untrimmed text is checked.
            et_detail.addTextChangedListener(object: TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    if (et_detail.text.toString().isNotEmpty()) {
                        btnLogin.setImageDrawable(resources.getDrawable(R.drawable.phone_next_selected, requireActivity().theme))
                    }
                    else{
                        btnLogin.setImageDrawable(resources.getDrawable(R.drawable.phone_next, requireActivity().theme))
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            Typeface.createFromAsset(requireContext().assets, "Roboto-Medium.ttf")
            ivShowPassword.setOnClickListener { onClick(it) }
            tvForgetPass.setOnClickListener(ClickActionListener(this, 1))
            // Passes this fragment as the click listener, so clicks on these views land in onClick
            // below.
            Utility.setClickListeners(this, backClickableArea, ibBackButton, ivShowPassword, btnLogin)
        }
        catch (e : Exception){
            ExceptionLogger.forClass(EmailLoginFragment::class.java).logException(e)
        }
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Resizes instead of panning while visible, then focuses the field and restarts keyboard
        // input on it so typing can start at once.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        Utility.requestViewFocus(et_detail)
        Utility.restartKeyboardInput(requireContext(), et_detail)
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
        // Drops focus and hides the keyboard so it is not left open once the fragment is hidden.
        Utility.clearViewFocus(et_detail)
        Utility.hideKeyboard(requireContext(), et_detail)
    }

    /**
     * A member extension, so it can load the shake animation with this fragment's context; true
     * shows and shakes the label, and false hides it.
     */
    fun RegTV.showErrorWithAnim(isError: Boolean){
        if (isError){
            Utility.show(this)
            val shake: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
            this.startAnimation(shake)
        }
        else{
            Utility.hide(this)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v){
            backClickableArea, ibBackButton -> goBack()
            ivShowPassword -> {
                // A visible password goes back to masked with the open-eye icon; a masked one is
                // shown plainly with the closed-eye icon.
                if(passwordVisible){
                    passwordVisible = false
                    ivShowPassword.setImageResource(R.drawable.ic_eye)
                    et_detail.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                else {
                    passwordVisible = true
                    ivShowPassword.setImageResource(R.drawable.ic_eye_close)
                    et_detail.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                // Keeps the caret after the last character once the transformation method has been
                // swapped.
                Utility.moveCursorToEnd(et_detail)
            }
            btnLogin -> {
                try {
                    mViewModel.trackEvent("CLICK_LOGIN", null)
                    Utility.hideKeyboard(requireContext(), et_detail)
                    // Clears any error from an earlier attempt before the new one starts.
                    tvPasswordOtpError.showErrorWithAnim(false)
                    email = user?.email
                    // Trimmed, so " secret " is sent as "secret".
                    password = et_detail.text.toString().trim()
                    showLoader(true)
                    // The password is never null after toString, so only a missing email skips the
                    // request.
                    if (email != null && password != null) {
                        mViewModel.emailLogin(email!!, password!!)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(EmailLoginFragment::class.java).logException(e)
                }
            }
        }
    }

    /**
     * Forwards every event to the host activity, which must be a MainActivity.
     */
    override fun onEvent(eventId: Int, data: Any?) {
        (activity as MainActivity).onEvent(eventId, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
