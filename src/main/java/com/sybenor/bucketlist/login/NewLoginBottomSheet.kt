package com.sybenor.bucketlist.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.address.callbacks.AddAddressFocusListener
import app.callbacks.DispatchingClickListener
import app.login.listeners.BackKeyListener
import app.login.listeners.NewLoginSheetObserver
import com.facebook.CallbackManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.BottomsheetLoginBinding
import com.sybenor.bucketlist.login.EmailLogin.EmailLoginViewModel
import com.sybenor.bucketlist.login.EmailLogin.EnterEmailViewModel
import com.sybenor.bucketlist.login.NumberLogin.NumberLoginViewModel
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.IntConstants
import com.sybenor.bucketlist.utils.Utility
import `in`.aabhasjindal.otptextview.OTPListener
import org.json.JSONObject

/**
 * The login sheet that gated actions open (event 129). One field takes a mobile number or an email.
 * A number gets an OTP (Firebase phone auth), then the server says whether the user exists: an
 * existing user logs in, a new one goes on to sign-up. An email is checked the same way: an existing
 * account asks for its password, a new one for a mobile number to verify before sign-up.
 */
class NewLoginBottomSheet : BottomSheetDialogFragment(), SybenorEventListener {

    companion object {
        const val TAG = "NewLoginBottomSheet"

        fun newInstance(
            activity: Activity,
            eventListener: SybenorEventListener?,
            callbackManager: CallbackManager?
        ) = NewLoginBottomSheet().also {
            it.host = activity as? SybenorEventListener
            it.eventListener = eventListener
            it.callbackManager = callbackManager
        }

        fun newInstanceWithSource(
            source: String,
            screen: String,
            eventListener: SybenorEventListener?,
            activity: Activity,
            callbackManager: CallbackManager?
        ) = newInstance(activity, eventListener, callbackManager).also {
            it.source = source
            it.screen = screen
        }
    }

    var binding: BottomsheetLoginBinding? = null
    val loginBinding get() = binding
    lateinit var mViewModel: NumberLoginViewModel
    lateinit var mEmailLoginViewModel: EmailLoginViewModel
    lateinit var mEnterEmailViewModel: EnterEmailViewModel
    lateinit var mContext: Context
    private var host: SybenorEventListener? = null

    var callbackManager: CallbackManager? = null
    var eventListener: SybenorEventListener? = null
    var source: String? = null
    var screen: String? = null
    /** A number picked in the phone-number hint picker; the sheet starts with it. */
    var mobileNo: String? = null

    var phoneNumber: String? = null
    var email: String? = null
    var idToken = ""
    /** The device's push token, filled when the OTP is accepted. */
    var token: String? = null
    /** The user to sign up, once the server says the number or the email is new. */
    var pendingUser: ServerUser? = null
    var isOtpVisible = false
    var isEmailVerified = false
    var isEmailSignUp = false
    var isPhoneSignUp = false
    var resendTimer: CountDownTimer? = null
    val countDownTimer get() = resendTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        mContext = requireContext()
        if (host == null) host = activity as? SybenorEventListener
        mViewModel = ViewModelProvider(this).get(NumberLoginViewModel::class.java)
        mEmailLoginViewModel = ViewModelProvider(this).get(EmailLoginViewModel::class.java)
        mEnterEmailViewModel = ViewModelProvider(this).get(EnterEmailViewModel::class.java)
        val props = JSONObject().put("SCREEN_NAME", "LOGIN_POPUP").put("SOURCE", source).put("ACTION", screen)
        host?.onEvent(276, arrayListOf("SHOW_SCREEN", props.toString()))
        Analytics.trackEvent("SHOW_SCREEN", "LOGIN_POPUP", source, screen)
        // What the sign-in resumes afterwards (Repository.trackNavigation)
        Repository.getInstance(mContext).apply { currentScreen = source; currentAction = screen }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setOnKeyListener(BackKeyListener(this, 1))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomsheetLoginBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        mViewModel.numberErrorObservable.observe(viewLifecycleOwner, NewLoginSheetObserver(this, 0))
        mViewModel.loadingObservable.observe(viewLifecycleOwner, NewLoginSheetObserver(this, 1))
        mViewModel.phoneNumberObservable.observe(viewLifecycleOwner, NewLoginSheetObserver(this, 2))
        mViewModel.otpErrorObservable.observe(viewLifecycleOwner, NewLoginSheetObserver(this, 3))
        mViewModel.loginErrorObservable.observe(viewLifecycleOwner, NewLoginSheetObserver(this, 4))
        mViewModel.otpAttemptsObservable.observe(viewLifecycleOwner, NewLoginSheetObserver(this, 5))
        mViewModel.otpSentObservable.observe(viewLifecycleOwner, NewLoginSheetObserver(this, 6))
        mEnterEmailViewModel.statusLiveData.observe(viewLifecycleOwner, NewLoginSheetObserver(this, 7))
        mEmailLoginViewModel.loginSuccess.observe(viewLifecycleOwner, NewLoginObserver(this))
        mEmailLoginViewModel.loginError.observe(viewLifecycleOwner) {
            showLoader(false)
            Utility.showViews(binding.errorText)
            binding.errorText.text = if (it == "1") resources.getString(R.string.login_failed) else it
        }

        binding.defaultContainer.onFocusChangeListener = AddAddressFocusListener(6, this)
        binding.actionButton.setOnClickListener {
            val field = if (isEmailVerified) binding.phoneInput else binding.inputField
            submitInput(field.text.toString())
            afterInputSubmitted()
        }
        binding.hiddenView.setOnClickListener(DispatchingClickListener(this, 10))
        binding.otpView.otpListener = object : OTPListener {
            override fun onInteractionListener() {
                Utility.hideViews(binding.otpErrorText)
            }

            override fun onOTPComplete(otp: String) {
                showLoader(true)
                mViewModel.verifyOtp(otp, requireActivity())
            }
        }
        binding.googleButton.setOnClickListener {
            Analytics.trackEvent("CLICK_GOOGLE_LOGIN", "GOOGLE_LOGIN")
            host?.onEvent(116, false)
            dismiss()
        }
        binding.facebookButton.setOnClickListener {
            Analytics.trackEvent("CLICK_FACEBOOK_LOGIN", "FACEBOOK_LOGIN")
            host?.onEvent(115, false)
            dismiss()
        }
        mobileNo?.takeIf { it.isNotEmpty() }?.let {
            binding.inputField.setText(it)
            submitInput(it)
        }
    }

    /**
     * A 10-digit number asks for an OTP; an email is checked with the server. Once an email is
     * known, the second field holds the password of an existing account or the number of a new one.
     */
    fun submitInput(input: String) {
        val text = input.trim()
        Utility.hideViews(binding?.errorText)
        when {
            isEmailVerified && !isEmailSignUp -> {
                showLoader(true)
                mEmailLoginViewModel.emailLogin(email ?: "", text)
            }
            text.matches(Regex("[0-9]{10}")) -> {
                phoneNumber = text
                showLoader(true)
                mViewModel.requestOtp(String.format(resources.getString(R.string.india_cc), text), requireActivity())
            }
            !isEmailVerified && Patterns.EMAIL_ADDRESS.matcher(text).matches() -> {
                email = text
                showLoader(true)
                mEnterEmailViewModel.sendEmail(text)
            }
            else -> Utility.showViews(binding?.errorText)
        }
    }

    /** While the OTP step shows, the resend link waits for the countdown to end. */
    fun afterInputSubmitted() {
        if (!isOtpVisible) return
        resendTimer?.cancel()
        Utility.hideViews(binding?.hiddenView)
        Utility.showViews(binding?.shownTextView)
        resendTimer = object : CountDownTimer(IntConstants.ONE_MIN_MS, IntConstants.ONE_SEC_MS) {
            override fun onTick(millisUntilFinished: Long) {
                binding?.shownTextView?.text =
                    String.format(mContext.getString(R.string.otp_count_down), "%02d".format(millisUntilFinished / 1000))
            }

            override fun onFinish() {
                Utility.hideViews(binding?.shownTextView)
                Utility.showViews(binding?.hiddenView)
            }
        }.start()
    }

    fun showOtpView() {
        isOtpVisible = true
        showLoader(false)
        Utility.hideViews(binding?.emailLayout, binding?.phoneInput, binding?.errorText)
        Utility.showViews(binding?.otpView)
        binding?.otpView?.requestFocus()
        afterInputSubmitted()
    }

    /** The OTP was accepted (the user is now checked with the server) or refused. */
    fun onOtpResult(verified: Boolean) {
        showLoader(verified)
        Analytics.trackEvent("LOGIN_RESPONSE", "NUMBER_LOGIN",
            resources.getString(if (verified) R.string.login_success else R.string.login_failed))
    }

    /** A new user goes on to sign-up: a password first when they came with an email, else their name. */
    fun proceedToSignUp() {
        val user = pendingUser ?: return
        email?.let { user.email = it }
        showLoader(false)
        host?.onEvent(if (isEmailSignUp) 5 else 3, user)
        dismiss()
    }

    fun showLoader(show: Boolean) {
        host?.onEvent(106, show)
    }

    /** Login results reach the host activity, also after the sheet is gone. */
    override fun onEvent(eventType: Int, data: Any?) {
        host?.onEvent(eventType, data)
    }

    override fun onDestroyView() {
        resendTimer?.cancel()
        binding = null
        super.onDestroyView()
    }
}
