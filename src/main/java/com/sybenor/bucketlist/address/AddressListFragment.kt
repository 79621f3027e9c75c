/*
 * Shows the user's saved addresses in a list and routes add, edit and delete actions.
 * fragIsVisible asks the view model to fetch the list, and the observer set up in onViewCreated
 * hands each published list to the adapter. Rows report back through onEvent, which logs the
 * action and then deletes through the view model, shows or dismisses a confirmation sheet, or
 * forwards to the host activity. The host activity is cast to SybenorEventListener, so it must
 * implement that interface.
 */
package com.sybenor.bucketlist.address

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragAddressListBinding
import com.sybenor.bucketlist.models.server.Address
import com.sybenor.bucketlist.utils.Utility

class AddressListFragment : BaseFragment(), SybenorEventListener {

    lateinit var viewModel: AddressViewModel
    var binding: FragAddressListBinding? = null
    /**
     * Holds the most recently shown delete sheet so that events 220 and 259 can dismiss it later.
     */
    private var deleteBottomSheet : DeleteAddressBottomSheet? = null
    private lateinit var mContext: Context
    lateinit var mAddressAdapter: AddressAdapter
    private val cache: MutableMap<Int, View> = LinkedHashMap()
    private var source = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested before super.onCreate runs.
        activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        viewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        // The fragment is attached by onCreate, so requireContext succeeds here.
        mContext     = requireContext()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view : View = inflater.inflate(R.layout.frag_address_list, container, false)
        binding = FragAddressListBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets this fragment as its listener, so row taps come back through onEvent.
        mAddressAdapter = AddressAdapter(mContext, this, false)

        binding?.rvAddress?.layoutManager = LinearLayoutManager(context)
        binding?.rvAddress?.adapter = mAddressAdapter

        binding?.btnAddAddress?.text = resources.getString(R.string.add_new_address)

        // The view model publishes the fetched list itself; the adapter shows it whole.
        viewModel.addressesView.observe(viewLifecycleOwner, Observer { addresses ->
            mAddressAdapter.addressList = addresses
            mAddressAdapter.notifyDataSetChanged()
        })

        // onClick below matches the clicked view against these same binding views.
        Utility.setClickListeners(this, binding?.btnAddAddress, binding?.ivBack, binding?.iv)
    }

    override fun onClick(clickedView: View?) {
        when (clickedView) {
            binding?.btnAddAddress -> {
                viewModel.trackAction("CLICK_ADD_ADDRESS", null)
                // 38: open the add / edit address screen
                (activity as SybenorEventListener).onEvent(38, listOf(true.toString(), source))
            }
            binding?.ivBack, binding?.iv -> {
                goBack()
            }
        }
    }

    override fun onEvent(eventId: Int, data: Any?) {
        when (eventId) {
            // delete the address with the given id
            220 -> {
                // Event 220 expects the address id as a String; any other type throws
                // ClassCastException.
                viewModel.deleteAddressList(data as String)
                deleteBottomSheet?.dismiss()
                viewModel.trackAction("DELETE_ADDRESS", data)
                // When the view model's cache holds a single entry, the screen closes 200 ms
                // later.
                if (viewModel.addressCache.size == 1) {
                    Handler().postDelayed({
                        goBack()
                    }, 200L)
                }
            }
            // dismiss the delete bottom sheet
            259 -> {
                deleteBottomSheet?.dismiss()
            }
            // show the delete bottom sheet for an address
            241 -> {
                // Event 241 expects an Address; any other type throws ClassCastException.
                val address = data as Address
                viewModel.trackAction("CLICK_DELETE", data)
                // Each request builds a new sheet and replaces the stored reference.
                deleteBottomSheet = DeleteAddressBottomSheet(this, address)
                deleteBottomSheet?.show(childFragmentManager, "")
            }
            // the list's "add address" row: same as the add button
            298 -> onClick(binding?.btnAddAddress)
            // edit an address
            243 -> {
                val address = data as Address
                viewModel.trackAction("CLICK_EDIT", address)
               (activity as SybenorEventListener).onEvent(243, address)
            }
        }
    }

    /**
     * Runs each time the fragment becomes visible, so the list is fetched again on every return.
     */
    override fun fragIsVisible() {
        (activity as SybenorEventListener).onEvent(126, true)
        viewModel.getAddressList()
        super.fragIsVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view map when the view is destroyed.
        cache.clear()
    }

    companion object {
        const val initialPosition = 0
    }
}
