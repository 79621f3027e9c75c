/*
 * Collects a contact address in a form that starts empty for a new entry, or prefilled when
 * address is set before the view is created, and sends it to the server through AddressViewModel.
 * onViewCreated wires a pincode watcher, focus listeners and LiveData observers that each point
 * back at this fragment with a numeric index. onClick validates the fields in a fixed order and
 * builds one JSON body for either EditAddressRequest or AddAddressRequest. The view model and
 * mContext are set in onCreate, and the later view and click code relies on both already existing.
 */
package com.sybenor.bucketlist.address

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Scroller
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.toEditable
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.databinding.FragNew2AddAddressBinding
import com.sybenor.bucketlist.models.server.Address
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import java.util.regex.Pattern

import app.address.callbacks.AddAddressChangeObserver
import app.address.callbacks.AddAddressFocusListener

@Suppress("DEPRECATION")
class AddAddressFragment : BaseFragment(), SybenorEventListener {

    /**
     * When non-null before onViewCreated runs, the form is prefilled from it and saving sends an
     * edit for its addressId; when null the form starts empty and saving creates a new address.
     */
    var address: Address? = null
    /**
     * Set in onCreateView; every use goes through safe calls, so UI calls made before that do
     * nothing.
     */
    var binding: FragNew2AddAddressBinding? = null
    var cache = mutableMapOf<Int, Any?>()
    /**
     * Assigned in onCreate; the three background helpers below read it, so they must not run
     * before onCreate.
     */
    lateinit var mContext: Context
    /** Set by the opener: true goes back after a save, false moves on to the address step. */
    var isDefault = false
    /** The amount to pay, handed over by the opener with the flag. */
    var amount: String = ""
    var lastInput: String = ""
    /**
     * Created with ViewModelProvider(this), so it is scoped to this fragment and survives
     * configuration changes while the fragment lives.
     */
    lateinit var mViewModel: AddressViewModel

    /**
     * Toggles the wrapper and the loader as a pair, so the overlay and the spinner are always
     * shown or hidden together.
     */
    @Suppress("DEPRECATION")
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            Utility.showViews(binding?.vWrapper, binding?.pbLoader)
        } else {
            Utility.hideViews(binding?.vWrapper, binding?.pbLoader)
        }
    }

    /**
     * Restores the default background on seven inputs; etCity is not in the list, so its
     * background is left alone.
     */
    fun resetEditTextBackgrounds() {
        arrayOf(binding?.etFirstName, binding?.etLastName, binding?.etContactNumber,
            binding?.etEmail, binding?.etAddress, binding?.etPincode, binding?.etLandmark).forEach {
                it?.background = ResourcesCompat.getDrawable(mContext.resources,
                    R.drawable.backgroun_et_default, mContext.theme)
        }
    }

    /**
     * Takes a nullable view so callers can pass a binding field straight through; a null view is
     * ignored.
     */
    fun setErrorBackground(view: View?) {
        view?.background = ResourcesCompat.getDrawable(mContext.resources,
            R.drawable.background_et_error, mContext.theme)
    }

    fun setSelectedBackground(view: View?) {
        view?.background = ResourcesCompat.getDrawable(mContext.resources,
            R.drawable.background_et_selection, mContext.theme)
    }

    /**
     * Runs when BaseFragment reports the screen as visible: logs the screen view, clears
     * full-screen mode so the status bar shows again, and sends event 126 with true to the host
     * activity, which must implement SybenorEventListener or the cast throws.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        mViewModel.trackAction("SHOW_SCREEN", null)
        UXCam.tagScreenName("AddAddressFragment")
        this.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        (activity as SybenorEventListener).onEvent(126, true)
    }

    /**
     * Handles only the save and back buttons. The save path checks fields in a fixed order and
     * stops at the first failure, so a bad phone number together with an empty first name shows
     * only the phone error.
     */
    override fun onClick(view: View?) {
        var mDisplayErrorField: TextView? = null
        when (view) {
            // The analytics label follows the form mode: EDIT_ADDRESS when an address was handed
            // in, ADD_ADDRESS otherwise.
            binding?.btnAddAddress -> {
                if (null != address) {
                    Analytics.trackEvent("CLICK_CONTINUE", "EDIT_ADDRESS", mViewModel.serverUser?.userId)
                } else {
                    Analytics.trackEvent("CLICK_CONTINUE", "ADD_ADDRESS", mViewModel.serverUser?.userId)
                }
                // The whole text must be ten digits with no leading zero, because Pattern.matches
                // anchors both ends: 9876543210 passes, while 0123456789, 98765 or a number with
                // spaces or a plus sign fails.
                if (!Pattern.matches(
                        "[1-9][0-9]{9}", binding?.etContactNumber?.text.toString()
                    )
                ) {
                    Utility.showViews(binding?.tvEnterNumberError)
                    mDisplayErrorField = binding?.tvEnterNumberError
                    mDisplayErrorField?.text = "Please Enter 10 Digit Number"
                } else if (null == binding?.etFirstName?.text || 0 == binding?.etFirstName?.text?.length) {
                    Utility.showViews(binding?.tvEnterFirstNameError)
                    mDisplayErrorField = binding?.tvEnterFirstNameError
                    mDisplayErrorField?.text = "Please Enter First Name"
                } else if (null == binding?.etLastName?.text || 0 == binding?.etLastName?.text?.length) {
                    Utility.showViews(binding?.tvEnterLastNameError)
                    mDisplayErrorField = binding?.tvEnterLastNameError
                    mDisplayErrorField?.text = "Please Enter Last Name"
                } else if (null == binding?.etAddress?.text || 0 == binding?.etAddress?.text?.length) {
                    Utility.showViews(binding?.tvEnterAddressError)
                    mDisplayErrorField = binding?.tvEnterAddressError
                    mDisplayErrorField?.text = "Please Enter Address"
                } else if (!isValidEmail(binding?.etEmail?.text.toString().trim { it <= ' ' })) {
                    Utility.showViews(binding?.tvEnterEmailError)
                    mDisplayErrorField = binding?.tvEnterEmailError
                    mDisplayErrorField?.text = "Please Enter Email address"
                } else if (!Pattern.matches(
                        "[1-9][0-9]{5}", binding?.etPincode?.text.toString()
                    )
                ) {
                    Utility.showViews(binding?.tvEnterPincodeError)
                    mDisplayErrorField = binding?.tvEnterPincodeError
                    mDisplayErrorField?.text = "Please Enter 6 Digit Pincode"
                } else if (binding?.tvEnterPincodeError?.visibility == View.VISIBLE) {
                    context?.let {
                        showToast(it, "Enter Correct Pincode")
                    }
                } else {
                    // Sent as the land_mark value whenever the landmark field is left empty.
                    var mAddressLandMark = "NO Landmark"
                    // City field holds "city,state"
                    val split: List<String> =
                        binding?.etCity?.text.toString().split(",")
                    if (0 < binding?.etLandmark?.text?.toString()?.length!!) {
                        mAddressLandMark = binding?.etLandmark?.text.toString()
                    }
                    val mUserContactNumber = binding?.etContactNumber?.text.toString()
                    val mUserFirstName = binding?.etFirstName?.text.toString()
                    val mUserLastName = binding?.etLastName?.text.toString()
                    val mAddress = binding?.etAddress?.text.toString()
                    val mPinCode = binding?.etPincode?.text.toString()
                    val mAddressEmail = binding?.etEmail?.text.toString()
                    // In edit mode nothing is sent, and no message is shown, when the address has
                    // no addressId.
                    if (null != address) {
                        address?.addressId?.let {
                            try {
                                // With city text "Chennai,Tamil Nadu" the city is Chennai and the
                                // state is Tamil Nadu. A space after the comma stays at the start
                                // of the state. Text with no comma makes split[1] throw; the catch
                                // below only logs it, so nothing is sent.
                                val mAddressCity = split[0]
                                val mAddressState = split[1]
                                val locationDetail = JSONObject()
                                locationDetail.put("contact_number", mUserContactNumber)
                                locationDetail.put("address", mAddress)
                                locationDetail.put("land_mark", mAddressLandMark)
                                locationDetail.put("pincode", mPinCode)
                                // Comes from the last pincode lookup; if none has arrived the
                                // value is null, and JSONObject.put with null drops the region_id
                                // key instead of sending a null.
                                locationDetail.put(
                                    "region_id",
                                    mViewModel.pincodeView.value?.regionId
                                )
                                locationDetail.put("city", mAddressCity)
                                locationDetail.put("state", mAddressState)
                                locationDetail.put("firstname", mUserFirstName)
                                locationDetail.put("lastname", mUserLastName)
                                locationDetail.put("email", mAddressEmail)
                                // The JSON text is sent as a UTF-8 application/json body.
                                val body = locationDetail.toString()
                                    .toRequestBody("application/json; charset=utf-8".toMediaType())
                                // The outcome is not read here; the fragment reacts to it only
                                // through the LiveData observers registered in onViewCreated.
                                requestInViewModel(mViewModel, EditAddressRequest(body, it, mViewModel))
                            } catch (e: Exception) {
                                // Failures are logged under the AddressViewModel class, not this
                                // fragment.
                                ExceptionLogger.getLoggerFor(AddressViewModel::class.java).log(e)
                            }
                        }
                    } else {
                        // Add mode sends the same keys as edit mode; only the request type
                        // differs, and no address id goes with it.
                        try {
                            val mAddressCity = split[0]
                            val mAddressState = split[1]
                            val locationDetail = JSONObject()
                            locationDetail.put("contact_number", mUserContactNumber)
                            locationDetail.put("address", mAddress)
                            locationDetail.put("land_mark", mAddressLandMark)
                            locationDetail.put("pincode", mPinCode)
                            locationDetail.put(
                                "region_id",
                                mViewModel.pincodeView.value?.regionId
                            )
                            locationDetail.put("city", mAddressCity)
                            locationDetail.put("state", mAddressState)
                            locationDetail.put("firstname", mUserFirstName)
                            locationDetail.put("lastname", mUserLastName)
                            locationDetail.put("email", mAddressEmail)
                            val body = locationDetail.toString()
                                .toRequestBody("application/json; charset=utf-8".toMediaType())
                            requestInViewModel(mViewModel, AddAddressRequest(body, mViewModel))
                        } catch (e: Exception) {
                            ExceptionLogger.getLoggerFor(AddressViewModel::class.java)
                                .log(e)
                        }
                    }
                }
            }
            binding?.backButton -> {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Locks the screen to portrait, then creates the view model and stores the context before any
     * view work starts, since onViewCreated needs both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mViewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        mContext = requireContext()
        Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragNew2AddAddressBinding.inflate(inflater, container, false)
        // Adjust-resize shrinks the window when the keyboard opens, so the lower fields and the
        // save button can still be scrolled to.
        getActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvTitle?.text = resources.getString(R.string.add_address_title)
        // A Scroller, a vertical scrollbar and a fixed two-line height keep the address box small,
        // and longer text scrolls inside it.
        binding?.etAddress?.setScroller(Scroller(mContext))
        binding?.etAddress?.isVerticalScrollBarEnabled = true
        binding?.etAddress?.setMinLines(2)
        binding?.etAddress?.setMaxLines(2)
        // Prefill happens before the pincode watcher is attached, so setting etPincode here does
        // not start a lookup; the explicit fetchPinCode below does that once.
        address?.let {
            binding?.btnAddAddress?.text = resources.getText(R.string.edit_address)
            Analytics.trackEvent("SHOW_SCREEN", "EDIT_ADDRESS")
            binding?.btnAddAddress?.text = resources.getText(R.string.confirm)
            binding?.etAddress?.text = it.address.toString().toEditable()
            binding?.etEmail?.text = it.email.toString().toEditable()
            binding?.etContactNumber?.text = it.contactNumber.toString().toEditable()
            binding?.etFirstName?.text = it.firstName.toString().toEditable()
            binding?.etLastName?.text = it.lastName.toString().toEditable()
            binding?.etLandmark?.text = it.landMark.toString().toEditable()
            binding?.etPincode?.text = it.pincode.toString().toEditable()
            // A saved address with no email shows the email error right away, before any save
            // attempt.
            if (it.email.isNullOrEmpty()) {
                binding?.tvEnterEmailError?.text = "Please Enter Email address"
                Utility.showViews(binding?.tvEnterEmailError)
            }
            // Fetches the region for the saved pincode, so region_id can be filled in if the user
            // saves without touching the pincode.
            mViewModel.fetchPinCode(binding?.etPincode?.text.toString())
        } ?: run {
            Analytics.trackEvent("SHOW_SCREEN", "ADD_ADDRESS")
            binding?.btnAddAddress?.text = resources.getText(R.string.add_address)
        }
        // A lookup starts only when the field holds exactly six characters. Typing the sixth digit
        // fires it, deleting back to five fires nothing, and retyping a sixth digit fires it
        // again.
        binding?.etPincode?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding?.etPincode?.text?.let {
                    if (it.length == 6) {
                        mViewModel.fetchPinCode(it.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The number tells the shared listener which input field it handles
        binding?.etContactNumber?.onFocusChangeListener = AddAddressFocusListener(0, this)
        binding?.etFirstName?.onFocusChangeListener = AddAddressFocusListener(1, this)
        binding?.etLastName?.onFocusChangeListener = AddAddressFocusListener(2, this)
        binding?.etAddress?.onFocusChangeListener = AddAddressFocusListener(3, this)
        binding?.etPincode?.onFocusChangeListener = AddAddressFocusListener(4, this)
        // etLandmark and etCity get no focus listener.
        binding?.etEmail?.onFocusChangeListener = AddAddressFocusListener(5, this)

        // The number tells the shared observer which LiveData it handles
        mViewModel.eventsView.observe(
            viewLifecycleOwner,
            AddAddressChangeObserver(0, this)
        )
        mViewModel.loadingView.observe(
            viewLifecycleOwner,
            AddAddressChangeObserver(1, this)
        )
        mViewModel.errorView.observe(
            viewLifecycleOwner,
            AddAddressChangeObserver(2, this)
        )
        mViewModel.pincodeView.observe(viewLifecycleOwner,
            AddAddressChangeObserver(3, this)
        )
        mViewModel.successView.observe(viewLifecycleOwner,
            AddAddressChangeObserver(4, this)
        )
        mViewModel.loadingView.observe(viewLifecycleOwner,
            AddAddressChangeObserver(5, this)
        )

        // Both buttons are routed to onClick above, which tells them apart by comparing the
        // clicked view with the binding fields.
        Utility.setClickListeners(this, binding?.btnAddAddress, binding?.backButton)
    }

    /**
     * An empty string fails before the pattern is tried; otherwise the platform
     * Patterns.EMAIL_ADDRESS must match the whole string.
     */
    fun isValidEmail(target: String): Boolean {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target)
            .matches()
    }

    /**
     * Emptied each time the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    /**
     * Events delivered to this fragment are ignored.
     */
    override fun onEvent(event: Int, data: Any?) {
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
