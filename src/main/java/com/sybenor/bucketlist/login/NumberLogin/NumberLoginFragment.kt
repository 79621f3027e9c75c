/*
 * Drives a two-step phone login screen: number entry first, then OTP entry. Clicks on btnNumber or
 * the resend views call NumberLoginViewModel to request or verify an OTP. The view model's
 * LiveData streams are observed in onViewCreated, and each stream is routed to a
 * NumberLoginObserver built with this fragment and a distinct index. The otpShown flag decides
 * which step the main button, back navigation and focus handling act on. showOtpViews sets it and
 * starts a one-minute countdown; goBack clears it and cancels that timer. mContext must be
 * assigned in onCreate before showOtpViews loads its fonts.
 */
package com.sybenor.bucketlist.login.NumberLogin

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText

import androidx.lifecycle.ViewModelProvider

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.IntConstants
import com.sybenor.bucketlist.utils.Utility

import kotlinx.android.synthetic.main.frag_number_login.*

import numberlogin.NumberLoginObserver

class NumberLoginFragment : BaseFragment(), SybenorEventListener {

    /**
     * Flipped by each ivShowPassword click. True means etPasswordOtp shows plain text; false means
     * it is masked.
     */
    private var passwordVisible:Boolean = false
    lateinit var mContext: Context
    lateinit var viewModel: NumberLoginViewModel
    /**
     * True while the OTP step is on screen. The btnNumber click, goBack and focusOtpField all
     * branch on it.
     */
    var otpShown = false
    /**
     * Holds the number exactly as typed when an OTP was last requested. showOtpViews puts it
     * back into etEmailNumber.
     */
    var phoneNumber:String? = null
    /**
     * Kept as a field so goBack can cancel the running countdown when the user returns to number
     * entry.
     */
    var otpTimer:CountDownTimer? = null

    companion object {
        private const val ZERO_VALUE = 0
    }

    /**
     * Does nothing in the number step. In the OTP step it passes focus through etEmailNumber and
     * then to etPasswordOtp, and restarts keyboard input so the keyboard targets the OTP field.
     */
    fun focusOtpField() {
        if (otpShown) {
            Utility.requestViewFocus(etEmailNumber)
            Utility.requestViewFocus(etPasswordOtp)
            Utility.restartKeyboardInput(requireContext(), etPasswordOtp)
        }
    }

    /**
     * Shows the error view and plays R.anim.shake on it, or only hides it. requireContext throws
     * if the fragment is detached; that exception is logged here rather than thrown.
     */
    fun showFieldError(tv:RegTV, show:Boolean) {
        try{
            if (show) {
                Utility.show(tv)
                val shake: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                tv.startAnimation(shake)
            } else
                Utility.hide(tv)
        }catch (e:Exception){
            ExceptionLogger.getLogger(NumberLoginFragment::class.java).logException(e)
        }
    }

    /**
     * otpShown is set before the try block, and layoutEnterNumber is hidden after it. Both
     * therefore happen even if one of the view updates inside throws.
     */
    fun showOtpViews() {
        otpShown = true
        Utility.show(layoutEnterOtp)
        try {
            // set values
            btnNumber.text =
                resources.getString(R.string.confirm_otp)
            etEmailNumber.hint =
                resources.getString(R.string.hint_enter_number)
            etPasswordOtp.hint =
                resources.getString(R.string.hint_enter_otp)
            tvOtpCountDown.text =
                resources.getString(R.string.otp_count_down)
            tvEmailNumberError.text =
                resources.getString(R.string.error_number)
            tvPasswordOtpError.text =
                resources.getString(R.string.error_otp)
            tvPasswordOtpLabel.text =
                resources.getString(R.string.otp)
            tvEmailNumberLabel.text =
                resources.getString(R.string.mobile_number)
            // Puts back the raw number saved by the last OTP request, with the cursor placed after
            // its last digit.
            etEmailNumber.setText(phoneNumber)
            Utility.moveCursorToEnd(etEmailNumber)

            // setAttributes
            tvPasswordOtpLabel.isAllCaps = true
            // The number class with the password variation gives a digit keypad and masks the OTP
            // until ivShowPassword toggles it.
            etPasswordOtp.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            etEmailNumber.inputType =
                InputType.TYPE_CLASS_PHONE

            // set fonts
            etPasswordOtp.typeface =
                Typeface.createFromAsset(mContext.assets, "Roboto-Medium.ttf")
            etEmailNumber.typeface =
                Typeface.createFromAsset(mContext.assets, "Roboto-Medium.ttf")

            // set counter
            var secondsLeft = 59
            // Ticks once per IntConstants.ONE_SEC_MS for IntConstants.ONE_MIN_MS. The displayed
            // seconds come from the secondsLeft counter, which starts at 59 and drops by one each
            // tick, not from millisUntilFinished. Single digits are zero-padded, so 7 shows as
            // "07" and 12 as "12". onFinish reveals llNoOtp and hides the countdown.
            otpTimer = object : CountDownTimer(IntConstants.ONE_MIN_MS, IntConstants.ONE_SEC_MS) {
                override fun onTick(millisUntilFinished: Long) {
                    try {
                        // The timer can keep ticking after the view is gone, and then the
                        // synthetic lookup yields null. So the text is only set while the view
                        // exists.
                        if (tvOtpCountDown != null)
                            tvOtpCountDown?.let {
                                it.text =
                                    String.format(resources.getString(R.string.otp_count_down), if (secondsLeft <= 9) "0$secondsLeft" else secondsLeft.toString())
                            }
                        secondsLeft--
                    } catch (e: Exception) {
                        ExceptionLogger.getLogger(javaClass).logException(e)
                    }
                }

                override fun onFinish() {
                    Utility.show(llNoOtp)
                    Utility.hide(tvOtpCountDown)
                }
            }
            otpTimer?.start()
            Utility.show(tvOtpCountDown)
            Utility.hide(tvPasswordEightChar)
            focusOtpField()

        } catch (e: Exception) {
            ExceptionLogger.getLogger(NumberLoginFragment::class.java).logException(e)
        }
        Utility.hide(layoutEnterNumber)
    }

    /**
     * Runs both from onViewCreated and from goBack, so the click listeners are registered again on
     * every return to number entry. It ends by sending event 107 to the host activity, and it
     * throws ClassCastException if the host is not a SybenorEventListener.
     */
    fun showNumberEntry() {
        try {
            tvTitle.text =
                resources.getString(R.string.title_continue_number)
            Utility.hide(tvEnterEmailNumberError, llNoOtp, tvResendOtp)
            Utility.setClickListeners(this, btnNumber, ivClearText, ivShowPassword, ibBackButton, tvResend, tvResendOtp)
            (activity as SybenorEventListener).onEvent(107, null)
        } catch (e: Exception) {
            ExceptionLogger.getLogger(NumberLoginFragment::class.java).logException(e)
        }
    }

    /**
     * Logs the screen through the view model, which also posts to screenEventsLiveData. It then
     * clears focus and hides the keyboard for both fields so nothing stays focused while the
     * fragment is hidden.
     */
    override fun fragIsInvisible() {
        super.fragIsInvisible()
        NumberLoginViewModel.logShowScreen(viewModel)
        Utility.clearViewFocus(etEmailNumber)
        Utility.clearViewFocus(etPasswordOtp)
        Utility.hideKeyboard(requireContext(), etEmailNumber)
        Utility.hideKeyboard(requireContext(), etPasswordOtp)
    }

    /**
     * On becoming visible again, the OTP field regains focus only if the OTP step is showing.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        focusOtpField()
    }

    /**
     * In the OTP step, back navigation stays inside this fragment. It restores the number layout,
     * reruns showNumberEntry, stops the countdown and hides the OTP layout. Otherwise it sends
     * event 126 with false to the host and then uses the base back handling.
     */
    override fun goBack() {
        if (otpShown) {
            otpShown = false
            Utility.show(layoutEnterNumber)
            showNumberEntry()
            otpTimer?.cancel()
            Utility.hide(layoutEnterOtp)
        } else {
            (activity as SybenorEventListener).onEvent(126, false)
            super.goBack()
        }
    }

    /**
     * Picks the action by comparing the clicked view with each known view.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == ivClearText) {
            etEmailNumber.text?.clear()
        } else if (v == ibBackButton) {
            goBack()
        } else if (v == btnNumber) {
            try {
                Analytics.trackEvent("CLICK_LOGIN", "NUMBER_LOGIN")
                // The loader is shown and both error views are hidden before the branch. An empty
                // OTP turns the loader off again and shakes the OTP error.
                showLoader(true)
                showFieldError(tvPasswordOtpError, false)
                showFieldError(tvEmailNumberError, false)
                if (otpShown) {
                    val otp = etPasswordOtp.text.toString()
                    if (otp != "") {
                        // spaces are stripped before the OTP is verified
                        val trimmedOtp = otp.trim().replace(Regex(" "), "")
                        viewModel.verifyOtp(trimmedOtp, activity)
                    } else {
                        showLoader(false)
                        showFieldError(tvPasswordOtpError, true)
                    }
                } else {
                    // In number entry the button asks for the OTP, as "Send OTP" does.
                    etPasswordOtp.text?.clear()
                    // Reuses the resend branch below, so a number-step click and a resend click
                    // follow the same request path.
                    onClick(tvResend)
                }
            } catch (e: Exception) {
                ExceptionLogger.getLogger(NumberLoginFragment::class.java).logException(e)
            }
        } else if (v == ivShowPassword) {
            try {
                if (passwordVisible) {
                    passwordVisible = false
                    ivShowPassword
                        .setImageResource(R.drawable.ic_eye)
                    etPasswordOtp.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                } else {
                    passwordVisible = true
                    ivShowPassword
                        .setImageResource(R.drawable.ic_eye_close)
                    etPasswordOtp.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                }
                // The cursor is moved back after the transformation swap so that typing continues
                // at the end.
                Utility.moveCursorToEnd(etPasswordOtp)
            } catch (e: Exception) {
                ExceptionLogger.getLogger(NumberLoginFragment::class.java).logException(e)
            }
        } else if (v == tvResend || v == tvResendOtp) {
            val etPhoneNumber: EditText = etEmailNumber
            try {
                val number = etPhoneNumber.text.toString()
                // The untrimmed text is stored so that showOtpViews can display it exactly as
                // typed.
                phoneNumber = number
                // spaces are stripped before the number is sent
                val trimmedNumber = number.trim().replace(Regex(" "), "")
                // After stripping, "98765 43210" becomes "9876543210". That value is substituted
                // into the R.string.india_cc format before the request is made.
                viewModel.requestOtp(String.format(resources.getString(R.string.india_cc),
                    trimmedNumber), activity)
            } catch (e: Exception) {
                ExceptionLogger.getLogger(NumberLoginFragment::class.java).logException(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pan mode moves the window rather than resizing the layout, which keeps the focused field
        // visible above the keyboard.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Scoped to this fragment, so the view model and its LiveData outlive configuration
        // changes of the view.
        viewModel = ViewModelProvider(this).get(NumberLoginViewModel::class.java)
        // Kept for loading font assets in showOtpViews.
        mContext = requireContext()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            showNumberEntry()
            // Index 0 through 7 tells each NumberLoginObserver which stream it is receiving.
            // viewLifecycleOwner ends these subscriptions when the view is destroyed, so a
            // recreated view does not stack duplicate observers.
            viewModel.screenEventsObservable.observe(viewLifecycleOwner, NumberLoginObserver(this, 0))
            viewModel.loadingObservable.observe(viewLifecycleOwner, NumberLoginObserver(this, 1))
            viewModel.numberErrorObservable.observe(viewLifecycleOwner, NumberLoginObserver(this, 2))
            viewModel.otpErrorObservable.observe(viewLifecycleOwner, NumberLoginObserver(this, 3))
            viewModel.phoneNumberObservable.observe(viewLifecycleOwner, NumberLoginObserver(this, 4))
            viewModel.loginErrorObservable.observe(viewLifecycleOwner, NumberLoginObserver(this, 5))
            viewModel.otpAttemptsObservable.observe(viewLifecycleOwner, NumberLoginObserver(this, 6))
            viewModel.otpSentObservable.observe(viewLifecycleOwner, NumberLoginObserver(this, 7))
        } catch (e: Exception) {
            ExceptionLogger.getLogger(NumberLoginFragment::class.java).logException(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.frag_number_login,
            container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Forwards every event to the host activity. The cast throws ClassCastException if the host
     * does not implement SybenorEventListener.
     */
    override fun onEvent(id: Int, data: Any?) {
        (activity as SybenorEventListener).onEvent(id, data)
    }
}
