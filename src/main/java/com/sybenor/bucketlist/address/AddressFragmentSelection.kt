/*
 * Shows the user's saved addresses so one can be picked, added, edited or deleted, and starts a
 * payment token request for the picked one. onCreate fetches both view models, onCreateView
 * inflates the binding, wires the adapter and subscribes to their LiveData, and onViewCreated
 * attaches the click handlers. Row and bottom-sheet actions come back through onEvent, and most of
 * them are forwarded to the host activity, which is cast to SybenorEventListener, so an activity
 * that does not implement it throws ClassCastException.
 */
package com.sybenor.bucketlist.address

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.razorpay.PaymentResultListener
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragAddressSelectionBinding
import com.sybenor.bucketlist.models.server.Address
import com.sybenor.bucketlist.paymentgateway.PaymentViewModel
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import unnamed.PaymentObserver
import unnamed.PaymentSuccessObserver

class AddressFragmentSelection : BaseFragment(), SybenorEventListener,
    PaymentResultListener {

    lateinit var mViewModel: AddressViewModel
    lateinit var mPaymentViewModel: PaymentViewModel
    private lateinit var mContext: Context
    private var binding: FragAddressSelectionBinding? = null
    private lateinit var mAddressAdapter: AddressAdapter
    private lateinit var mProductLM: LinearLayoutManager
    private var selectedAddressId = ""
    /**
     * Kept so event 220 can dismiss the same sheet that event 241 opened.
     */
    private var deleteAddressSheet : DeleteAddressBottomSheet? = null

    companion object{
        const val DEFAULT_MODE = 0
    }
    /**
     * Reloads the list each time the screen is shown; the result arrives through the
     * addressListLive observer registered in onCreateView.
     */
    override fun fragIsVisible() {
        Analytics.trackEvent("SHOW_SCREEN", "ADDRESS_SELECTION")
        mViewModel.loadAddressList()
        super.fragIsVisible()
    }

    override fun onClick(v: View?) {
        when (v) {
            binding?.btnAddAddress -> {
                mViewModel.handleEvent("CLICK_ADD_ADDRESS", null)
                (activity as SybenorEventListener).onEvent(
                    38,
                    listOf("true", selectedAddressId)
                )
            }

            binding?.ibBackButton -> {
                requireActivity().onBackPressed()
            }

            binding?.confirmButton -> {
                try {
                    mViewModel.handleEvent("CLICK_CONTINUE", null)
                    // An out-of-range selectedPosition or a null addressId throws here, and the
                    // catch below only logs it, so the click then has no visible effect.
                    val address = mViewModel.cachedAddresses[mAddressAdapter.selectedPosition]
                    // An address with an e-mail goes straight to payment; otherwise it is handed back for completion
                    if (address.email.isNullOrEmpty().not()){
                        // The token result comes back through the tokenReadyData observer
                        // registered in onCreateView.
                        mPaymentViewModel.generateToken(selectedAddressId, address.addressId!!)
                    }else{
                        (activity as SybenorEventListener).onEvent(243, address)
                    }
                }catch (e : Exception){
                    ExceptionLogger.forClass(AddressFragmentSelection::class.java).logException(e)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // ViewModelProvider(this) scopes both view models to this fragment, so they outlive view
        // recreation but are not shared with the activity.
        mViewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        mPaymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
        mContext = requireContext()
        Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragAddressSelectionBinding.inflate(inflater, container, false)
        binding?.tvTitle?.text = resources.getString(R.string.add_address_title)
        mAddressAdapter = AddressAdapter(this)
        mProductLM = LinearLayoutManager(context)
        getAnalyticEvents()
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed and
        // re-added on the next onCreateView, so callbacks are not duplicated.
        mPaymentViewModel.orderCompletedData.observe(viewLifecycleOwner, PaymentObserver(0, this))
        mPaymentViewModel.orderErrorData.observe(viewLifecycleOwner, PaymentSuccessObserver(0, this))
        mPaymentViewModel.updateErrorData.observe(viewLifecycleOwner, PaymentSuccessObserver(1, this))
        // true shows the overlay and spinner; false hides them together with the first-time
        // wrapper.
        mViewModel.loadingLive.observe(viewLifecycleOwner){
            if (it){
                Utility.showViews(binding?.vWrapper, binding?.pbLoader)
            }else{
                Utility.hideViews(binding?.vWrapper, binding?.pbLoader, binding?.vFirstTimeWrapper)
            }
        }
        mViewModel.addressListLive.observe(viewLifecycleOwner){
            mAddressAdapter.addresses = it
            // Redraws every row, since the whole list is replaced rather than diffed.
            mAddressAdapter.notifyDataSetChanged()
        }
        mPaymentViewModel.tokenReadyData.observe(viewLifecycleOwner, PaymentObserver(1, this))
        binding?.rvAddress?.setLayoutManager(mProductLM)
        binding?.rvAddress?.setAdapter(mAddressAdapter)

        return binding?.root
    }

    private fun getAnalyticEvents() {
        // Each emission forwards only its first two elements as event 276; a list shorter than two
        // throws IndexOutOfBoundsException.
        mViewModel.analyticsEventsLive.observe(viewLifecycleOwner){
            (activity as SybenorEventListener).onEvent(
                276, listOf(it[0], it[1])
            )
        }
    }

    /**
     * Receives callbacks from the address rows and the delete bottom sheet; event codes not listed
     * are ignored.
     */
    override fun onEvent(event: Int, data: Any?) {
        when (event) {
            241 -> {
                // Event 241 opens a confirmation sheet for this address; the actual delete happens
                // only when the sheet reports event 220.
                val address = data as Address
                mViewModel.handleEvent("CLICK_DELETE",data)
                deleteAddressSheet = DeleteAddressBottomSheet(this, address)
                deleteAddressSheet?.show(childFragmentManager, "")
            }

            220 -> {
                // data must be the address id as a String here, or the cast throws
                // ClassCastException.
                mViewModel.deleteAddressList(data as String)
                deleteAddressSheet?.dismiss()
                mViewModel.handleEvent("DELETE_ADDRESS",data.toString())
                // Leave the screen once the last address is gone
                if (mViewModel.cachedAddresses.size == 1){
                    // Handler() binds to the calling thread's looper, here the main thread, and
                    // the posted block is not cancelled if the view goes away first, so it does
                    // nothing when the fragment is already detached.
                    Handler().postDelayed({
                        activity?.onBackPressed()
                    }, 200)
                }
            }

            // Closes the screen the same way the back button does.
            237 -> requireActivity().onBackPressed()

            243 -> {
                val address = data as Address
                // Logs the edit click, then hands the address to the activity under the same code
                // the confirm button uses for an address without an e-mail.
                mViewModel.handleEvent("CLICK_EDIT", address)
                (activity as SybenorEventListener).onEvent(243, address)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utility.setOnClickListeners(this, binding?.btnAddAddress, binding?.ibBackButton, binding?.confirmButton)
    }

    /**
     * Payment outcomes reach this screen through the PaymentViewModel observers; these listener
     * callbacks take no action.
     */
    override fun onPaymentSuccess(paymentId: String?) {

    }

    override fun onPaymentError(code: Int, response: String?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
