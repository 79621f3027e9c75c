/*
 * Shows the user's saved addresses as a checkable list and lets them add, edit, delete or confirm
 * one, passing each outcome to the hosting activity as a numeric event code through
 * SybenorEventListener. onCreate obtains the view models and context, which onCreateView then uses
 * to build the adapter and register the observers. Each time the fragment becomes visible it asks
 * AddressViewModel to reload the list. LiveData from AddressViewModel and PaymentViewModel reaches
 * six AddressSelectionObserver instances, while view clicks go through onClick and callbacks from
 * the adapter and the delete sheet go through onEvent.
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
import app.address.callbacks.AddressSelectionObserver
import com.bumptech.glide.Glide
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragAddressSelectionBinding
import com.sybenor.bucketlist.models.server.Address
import com.sybenor.bucketlist.orderProcess.PaymentViewModel
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

class AddressSelectionFragment : BaseFragment(), SybenorEventListener {
    lateinit var viewModel: AddressViewModel
    lateinit var mPaymentViewModel: PaymentViewModel
    /**
     * Cached in onCreate because the adapter is built from it in onCreateView.
     */
    private lateinit var context: Context
    lateinit var layoutManager: LinearLayoutManager
    lateinit var addressAdapter: AddressAdapter
    /**
     * Holds the open delete sheet so the confirm and cancel callbacks can dismiss it; null until
     * the first delete request.
     */
    private var bottomSheet: DeleteAddressBottomSheet? = null
    var binding: FragAddressSelectionBinding? = null
    /**
     * Copied into the view model in onCreateView and sent with add-address events, so it must be
     * set before the view is created to reach the view model.
     */
    var origin = ""
    val screenName = "AddressFragmentSelection"
    companion object {
        /**
         * Selection index used when a deletion leaves the cache with exactly one address.
         */
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Scoped to the activity, so address state is shared with its other fragments;
        // mPaymentViewModel is scoped to this fragment and lives only as long as it.
        viewModel = ViewModelProvider(requireActivity()).get(AddressViewModel::class.java)
        mPaymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
        context = requireContext()
        Glide.with(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragAddressSelectionBinding.inflate(inflater, container, false)
        // Done before setObservers so anything the observers trigger already sees this origin.
        viewModel.origin = origin
        binding?.tvTitle?.text = resources.getString(R.string.select_address)

        // Because the adapter is checkable it keeps a selectedPosition, which the confirm click
        // reads.
        addressAdapter = AddressAdapter(
            context = context,
            eventListener = this,
            isCheckable = true
        )
        layoutManager = LinearLayoutManager(getContext())
        // All six observers are bound to viewLifecycleOwner, so they are removed when this view is
        // destroyed.
        setObservers()
        binding?.rvAddress?.apply {
            layoutManager = this@AddressSelectionFragment.layoutManager
            adapter = addressAdapter
        }
        return binding?.root
    }

    /**
     * Runs on every show: it re-enables the confirm button that the last confirm click disabled
     * and reloads the list, so the list reflects edits made in other screens.
     */
    override fun fragIsVisible() {
        (activity as SybenorEventListener).onEvent(126, true)
        binding?.confirmButton?.isEnabled = true
        viewModel.trackAction("SHOW_SCREEN", null)
        viewModel.getAddressList()
        UXCam.tagScreenName(screenName)
        super.fragIsVisible()

    }

    private fun setObservers() {
        // The second argument, 0 to 5, tells the shared observer class which stream it is
        // handling.
        viewModel.eventsView.observe(
            viewLifecycleOwner,
            AddressSelectionObserver(this@AddressSelectionFragment, 0)
        )

        mPaymentViewModel.modesLoadedView.observe(
            viewLifecycleOwner,
            AddressSelectionObserver(this@AddressSelectionFragment, 1)
        )
        mPaymentViewModel.errorCodeView.observe(
            viewLifecycleOwner,
            AddressSelectionObserver(this@AddressSelectionFragment, 2)
        )

        mPaymentViewModel.updateErrorCodeView.observe(
            viewLifecycleOwner,
            AddressSelectionObserver(this@AddressSelectionFragment, 3)
        )
        viewModel.loadingView.observe(
            viewLifecycleOwner,
            AddressSelectionObserver(this@AddressSelectionFragment, 4)
        )
        viewModel.addressesView.observe(viewLifecycleOwner,
            AddressSelectionObserver(this@AddressSelectionFragment, 5)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Entries are null if the binding is null.
        val clicks = arrayOf<View?>(binding?.clAddAddress, binding?.back, binding?.confirmButton)
        Utility.setClickListeners(this, *clicks)
    }

    override fun onClick(view: View?) {
        when (view) {
            binding?.clAddAddress -> {
                //add address
                viewModel.trackAction("CLICK_ADD_ADDRESS", null)
                (activity as SybenorEventListener)
                    .onEvent(38, listOf(true.toString(), origin))
            }
            binding?.back -> {
                //back button
                goBack()
            }
            binding?.confirmButton -> {
                try {
                    // Disabled to block repeated taps; only fragIsVisible turns it back on, so it
                    // also stays off if the code below throws.
                    binding?.confirmButton?.isEnabled = false
                    viewModel.trackAction("CLICK_CONTINUE", null)
                    mPaymentViewModel.logEvent("PAYMENT_START", null)
                    // The adapter's selected row is handed over as requestCount: with the third
                    // row checked, requestCount becomes 2 before event 63 is sent.
                    viewModel.requestCount = addressAdapter.selectedPosition
                    (activity as SybenorEventListener).onEvent(63, null)
                } catch (e: Exception) {
                    ExceptionLogger.getInstance(AddressSelectionFragment::class.java).logException(e)
                }
            }
        }
    }

    /**
     * Receives callbacks from the adapter rows and from the delete sheet; each cast below throws
     * ClassCastException if the data has another type.
     */
    override fun onEvent(code: Int, data: Any?) {
        when (code) {
            // edit an address of the list
            243 -> {
                val newData = data as Address
                viewModel.trackAction("CLICK_EDIT", newData)

                (activity as SybenorEventListener).onEvent(
                    243,
                    newData
                )
            }
            // ask for confirmation before deleting an address
            241 -> {
                val toDeleteAddress = data as Address
                viewModel.trackAction("CLICK_DELETE", data)
                // A new sheet is made for each request and replaces the earlier reference.
                bottomSheet = DeleteAddressBottomSheet(this, toDeleteAddress)
                bottomSheet?.show(childFragmentManager, "")
            }
            237 -> {
                requireActivity().onBackPressed()
            }
            // deletion confirmed, data is the address id
            DeleteAddressBottomSheet.DELETE_ADDRESS_CODE -> {
                val addressId = data as String
                viewModel.deleteAddressList(addressId)
                bottomSheet?.dismiss()
                viewModel.trackAction("DELETE_ADDRESS", addressId)
                // When the cache holds exactly one address after the delete call, that address is
                // selected automatically: after 200 ms requestCount is set to 0 and event 63 is
                // sent, just as a confirm click would send it.
                if (viewModel.addressCache.size == 1) {
                    Handler().postDelayed({
                        viewModel.requestCount = DEFAULT_INDEX
                        (activity as SybenorEventListener?)?.onEvent(63, null)
                    }, 200)
                }
            }
            DeleteAddressBottomSheet.DELETE_ADDRESS_INVOKE -> {
                bottomSheet?.dismiss()
            }
            // Handled the same way as a click on the add-address row.
            298 -> {
                viewModel.trackAction("CLICK_ADD_ADDRESS", null)
                (activity as SybenorEventListener).onEvent(38, listOf(true.toString(), origin))
            }

        }
    }

    override fun fragIsInvisible() {
        super.fragIsInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
