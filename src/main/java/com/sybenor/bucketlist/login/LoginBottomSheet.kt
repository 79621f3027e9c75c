/*
 * Shows a login bottom sheet offering Google, Facebook, email and phone-OTP sign-in. A
 * 10-character entry in et_phone triggers requestOtp, which strips spaces, formats the number and
 * passes it to NumberLoginViewModel. The view model's seven LiveData streams are observed through
 * LoginSheetObserver instances told apart by an index from 0 to 6. The social and email buttons
 * log analytics, forward numbered events to the host activity and dismiss the sheet, and event 128
 * reports a successful login to MainActivity. The host is cast without checks, so it must
 * implement SybenorEventListener, and be a MainActivity for the Google, Facebook and success
 * paths.
 */
package com.sybenor.bucketlist.login

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.callbacks.DispatchingClickListener
import app.login.listeners.BackKeyListener
import app.login.listeners.LoginSheetObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.toEditable
import com.sybenor.bucketlist.login.NumberLogin.NumberLoginViewModel
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.bottomsheet_login_new.*
import org.json.JSONObject

class LoginBottomSheet : BottomSheetDialogFragment(), View.OnClickListener, SybenorEventListener {
    companion object {
        const val ZERO = 0
    }

    private lateinit var mDialog: Dialog
    /**
     * Created in onCreate with ViewModelProvider(this), so it is scoped to this fragment and must
     * not be read before onCreate runs.
     */
    lateinit var mViewModel : NumberLoginViewModel
    lateinit var mContext: Context
    /**
     * The number as last passed to requestOtp, before trimming and space removal.
     */
    var phoneNumber: String? = null
    var idToken = ""
    var isOtpVisible = false
    var lastSentNumber = ""
    /**
     * Set before the view is created to prefill et_phone in onViewCreated; empty means no prefill.
     */
    var initialPhone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it is called before the dialog is built in onCreateDialog,
        // which is why it runs here.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        mViewModel = ViewModelProvider(this).get(NumberLoginViewModel::class.java)

        // requireContext throws when the fragment is not attached; it is attached by the time
        // onCreate runs.
        mContext = requireContext()
        val props = JSONObject()
        // Reports the screen view to the host activity as event 276, with the event name and a
        // JSON string of properties.
        props.put("SCREEN_NAME", "LOGIN_POPUP")
        (activity as SybenorEventListener).onEvent(276, arrayListOf(
            "SHOW_SCREEN", props.toString()))
        NumberLoginViewModel.logShowScreen(mViewModel)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mDialog = super.onCreateDialog(savedInstanceState)
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input fields stay
        // visible instead of being covered.
        mDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        (mDialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Key presses on the dialog, such as back, go to BackKeyListener with this fragment and
        // code 0.
        mDialog.setOnKeyListener(BackKeyListener(this, 0))
        return mDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sets the soft-input mode again on the fragment's dialog; the ?. chain does nothing when
        // there is no dialog or window.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.bottomsheet_login_new, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment handles these three buttons itself; onClick tells them apart by comparing
        // the clicked view with each reference.
        btnLoginGoogle.setOnClickListener(this)
        btnLoginFacebook.setOnClickListener(this)
        btnLoginEmail.setOnClickListener(this)
        // Each observer gets this fragment and an index naming its stream, and all are tied to
        // viewLifecycleOwner, so they stop when the view is destroyed.
        mViewModel.loadingObservable.observe(viewLifecycleOwner, LoginSheetObserver(this, 0))
        mViewModel.numberErrorObservable.observe(viewLifecycleOwner, LoginSheetObserver(this, 1))
        mViewModel.phoneNumberObservable.observe(viewLifecycleOwner, LoginSheetObserver(this, 2))
        mViewModel.otpErrorObservable.observe(viewLifecycleOwner, LoginSheetObserver(this, 3))
        mViewModel.loginErrorObservable.observe(viewLifecycleOwner, LoginSheetObserver(this, 4))
        mViewModel.otpAttemptsObservable.observe(viewLifecycleOwner, LoginSheetObserver(this, 5))
        mViewModel.otpSentObservable.observe(viewLifecycleOwner, LoginSheetObserver(this, 6))
        // The resend-OTP click goes to DispatchingClickListener with code 9 instead of this
        // fragment's onClick.
        tvResendOtp.setOnClickListener(DispatchingClickListener(this, 9))


        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The !! throws if the field's text is null; below 10 characters the next button
                // takes the shadow accent tint.
                if (et_phone.text?.length!! < 10){
                    btn_next.backgroundTintList = null
                    btn_next.backgroundTintList = ColorStateList.valueOf(mContext.resources.getColor(R.color.shadow_colorAccent))
                }
                // An OTP is requested on every change that leaves exactly 10 characters: typing
                // the 10th digit sends one, an 11th sends none, and deleting back to 10 sends
                // another.
                if (et_phone.text?.length == 10){
                    requestOtp(et_phone.text.toString())
                    btn_next.backgroundTintList = null
                    btn_next.backgroundTintList = ColorStateList.valueOf(mContext.resources.getColor(R.color.colorAccent))
                } else {
                    // For any length other than 10, including 11 or more, the next icon is reset
                    // to the phone_next drawable.
                    iv_next.setImageDrawable(resources.getDrawable(R.drawable.phone_next, requireActivity().theme))
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        et_phone.addTextChangedListener(textWatcher)

        // The watcher is already attached, so this setText runs it too. A 10-character
        // initialPhone therefore reaches requestOtp through the watcher only.
        if (initialPhone.isNotEmpty()){
            et_phone.setText(initialPhone.toEditable())
            // For any other length the watcher did not send a request, so initialPhone is sent
            // here directly, whatever its length.
            if (et_phone.text?.length != 10) requestOtp(initialPhone)
        }

        Firebase.auth
        val jsonObject = JSONObject()
        jsonObject.put("SCREEN_NAME", "LOGIN_POPUP")
        jsonObject.put("SOURCE", null)
        jsonObject.put("ACTION", null)
        // Logs the screen view through Analytics, separately from the activity event sent in
        // onCreate.
        Analytics.trackEvent("SHOW_SCREEN", "LOGIN_POPUP", null, null)
    }

    /**
     * Any exception, for example from requireActivity when the fragment is detached, is logged and
     * swallowed, so callers get no failure signal. Spaces are removed before formatting, so "98765
     * 43210" becomes "9876543210".
     */
    fun requestOtp(number : String){
        try {
            phoneNumber = number
            val rawNumber = number.trim().replace(" ".toRegex(), "")
            // The cleaned number fills the country-code format string before it is sent.
            val fullNumber = String.format(resources.getString(R.string.india_cc), rawNumber)
            mViewModel.requestOtp(fullNumber, requireActivity())
        } catch (e: Exception) {
            ExceptionLogger.getLogger(LoginBottomSheet::class.java).logError(e)
        }
    }

    /**
     * Swaps the phone form for the OTP view; isOtpVisible records which one is showing.
     */
    fun showOtpView() {
        isOtpVisible = true
        Utility.makeViewsInvisible(constraintLayout)
        Utility.showViews(otpView)
    }


    /**
     * Only event 128 is handled: it is forwarded to MainActivity as "LOGIN_SUCCESS" and the sheet
     * is dismissed. Other events and the payload are ignored.
     */
    override fun onEvent(event: Int, any: Any) {
        if (event == 128) {
            (activity as MainActivity).onEvent(
                128, "LOGIN_SUCCESS"
            )
            dismiss()
        }
    }


    /**
     * A null or unmatched view does nothing. Each branch logs analytics, sends event 276 with the
     * click name and screen JSON, forwards its own event (Google 116, Facebook 115, email 6), then
     * dismisses; Google and Facebook also show the activity loader and send event 273.
     */
    override fun onClick(v: View?) {
        when(v) {
            btnLoginGoogle -> {
                Analytics.trackEvent(
                    "CLICK_GOOGLE_LOGIN",
                    "GOOGLE_LOGIN")
                (activity as SybenorEventListener).onEvent(
                    276,
                    arrayListOf("CLICK_GOOGLE_LOGIN", JSONObject()
                        .put("SCREEN_NAME", "GOOGLE_LOGIN")
                        .toString()))
                (activity as MainActivity).showLoader(true)
                (activity as MainActivity).onEvent(273, null)
                (activity as SybenorEventListener).onEvent(116, false)
                dismiss()
            }
            btnLoginFacebook -> {
                Analytics.trackEvent(
                    "CLICK_FACEBOOK_LOGIN",
                    "FACEBOOK_LOGIN")
                (activity as SybenorEventListener).onEvent(
                    276,
                    arrayListOf("CLICK_FACEBOOK_LOGIN", JSONObject()
                        .put("SCREEN_NAME", "FACEBOOK_LOGIN")
                        .toString()))
                (activity as SybenorEventListener).onEvent(115, false)
                (activity as MainActivity).onEvent(273, null)
                (activity as MainActivity).showLoader(true)
                dismiss()
            }
            btnLoginEmail -> {
                Analytics.trackEvent(
                    "CLICK_EMAIL_LOGIN",
                    "EMAIL_LOGIN")
                (activity as SybenorEventListener).onEvent(
                    276,
                    arrayListOf("CLICK_EMAIL_LOGIN", JSONObject()
                        .put("SCREEN_NAME", "EMAIL_LOGIN")
                        .toString()
                ))
                (activity as SybenorEventListener).onEvent(6, false)
                dismiss()
            }
        }
    }
}
