/*
 * Holds the address screens' state as LiveData and runs three server calls through
 * requestInViewModel: loading the address list, deleting an address and looking up a pincode, plus
 * analytics tracking for user actions. Each request block assigns the call to single, then its
 * onSuccess and onError callbacks update loading, addresses, pincode or errorMessage. The public
 * *View properties are pointed in init at the same LiveData instances as their backing fields, so
 * observers of either name see every update. AddAddressRequest and EditAddressRequest also write
 * to success and loading, which they reach as public members.
 */
package com.sybenor.bucketlist.address

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.Address
import com.sybenor.bucketlist.models.server.AddressListResponse
import com.sybenor.bucketlist.models.server.Error
import com.sybenor.bucketlist.models.server.Pincode
import com.sybenor.bucketlist.models.server.PincodeResponse
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

class AddressViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Public alias of the private pincode LiveData; observers receive the value that fetchPinCode
     * sets.
     */
    var pincodeView: MutableLiveData<Pincode>
    private val pincode = MutableLiveData<Pincode>()
    /**
     * Read once in init, so later changes to the repository's current user are not seen by the
     * userId values trackAction sends.
     */
    internal val serverUser: ServerUser?
    val repository = Repository.getInstance(application)
    /**
     * Holds its own ArrayList copy of the fetched data, separate from addressCache, so changing
     * one list never changes the other.
     */
    internal val addresses: MutableLiveData<ArrayList<Address>> = MutableLiveData()

    val loadingView: MutableLiveData<Boolean>
    /**
     * Set true when getAddressList or fetchPinCode builds its request, and set false by their
     * callbacks and by the add and edit request classes.
     */
    val loading = MutableLiveData<Boolean>()

    val success = MutableLiveData<Boolean>()
    val analyticsEvents = MutableLiveData<List<String>>()

    /**
     * Reassigned to a fresh copy on each successful fetch in getAddressList.
     */
    var addressCache = arrayListOf<Address>()

    val successView: MutableLiveData<Boolean>
    val eventsView: MutableLiveData<List<String>>
    val addressesView: MutableLiveData<ArrayList<Address>>
    var requestCount = 0
    var origin = ""
    /**
     * Carries a string resource id, not message text; fetchPinCode posts R.string.error_generic
     * through it.
     */
    val errorView: MutableLiveData<Int>

    private val errorMessage = MutableLiveData<Int>()

    /**
     * Each recognised action builds a JSON object holding SCREEN_NAME, publishes the action name
     * and the JSON string through analyticsEvents, and sends the same event to Analytics. A null
     * or unrecognised action does nothing, since the when has no else branch. Setting
     * analyticsEvents.value must happen on the main thread.
     */
    internal fun trackAction(action: String?, metaData: Any?) {
        when (action) {
            "SHOW_SCREEN" -> {
                val metaDataObj =
                    AppHelpers.jsonOf("SCREEN_NAME", "ADD_ADDRESS")
                val metaDataString = metaDataObj.toString()
                analyticsEvents.value = listOf("SHOW_SCREEN", metaDataString)
                Analytics.trackEvent(
                    "SHOW_SCREEN",
                    "ADD_ADDRESS"
                )
            }
            "DELETE_ADDRESS" -> {
                val metaDataObj =
                    AppHelpers.jsonOf("SCREEN_NAME", "ADD_ADDRESS")
                // metaData is turned into text by the string template, so a null metaData is
                // stored as the text null.
                metaDataObj.put("ADDRESS_ID", "$metaData")
                // The JSON's USER_ID is read from the repository at call time, while the Analytics
                // call below uses the user captured at construction.
                metaDataObj.put("USER_ID", repository?.getCurrentUser()?.userId)
                val metaDataString = metaDataObj.toString()
                analyticsEvents.value = listOf("DELETE_ADDRESS", metaDataString)
                Analytics.trackEvent(
                    "DELETE_ADDRESS",
                    "ADD_ADDRESS",
                    "$metaData",
                    serverUser?.userId
                )
            }

            "CLICK_ADD_ADDRESS" -> {
                val metaDataObj =
                    AppHelpers.jsonOf("SCREEN_NAME", "ADD_ADDRESS")
                metaDataObj.put("USER_ID", serverUser?.userId)
                val metaDataString = metaDataObj.toString()
                analyticsEvents.value = listOf("CLICK_ADD_ADDRESS", metaDataString)
                Analytics.trackEvent(
                    "CLICK_ADD_ADDRESS",
                    "ADD_ADDRESS",
                    serverUser?.userId
                )
            }

            "CLICK_EDIT" -> {
                // CLICK_EDIT and CLICK_DELETE require metaData to be an Address; a null or any
                // other type throws at this cast.
                val address = metaData as Address
                val metaDataObj =
                    AppHelpers.jsonOf("SCREEN_NAME", "ADDRESS_SELECTION")
                metaDataObj.put("ADDRESS_ID", address.addressId)
                metaDataObj.put("USER_ID", serverUser?.userId)
                val metaDataString = metaDataObj.toString()
                analyticsEvents.value = listOf("CLICK_EDIT", metaDataString)
                Analytics.trackEvent(
                    "CLICK_EDIT",
                    "ADDRESS_SELECTION",
                    address.addressId,
                    serverUser?.userId
                )
            }

            "CLICK_DELETE" -> {
                val address = metaData as Address
                val metaDataObj =
                    AppHelpers.jsonOf("SCREEN_NAME", "ADDRESS_SELECTION")
                metaDataObj.put("ADDRESS_ID", address.addressId)
                metaDataObj.put("USER_ID", serverUser?.userId)
                val metaDataString = metaDataObj.toString()
                analyticsEvents.value = listOf("CLICK_DELETE", metaDataString)
                Analytics.trackEvent(
                    "CLICK_DELETE",
                    "ADDRESS_SELECTION",
                    address.addressId,
                    serverUser?.userId
                )
            }

            "CLICK_CONTINUE" -> {
                val metaDataObj =
                    AppHelpers.jsonOf("SCREEN_NAME", "ADDRESS_SELECTION")
                metaDataObj.put("USER_ID", serverUser?.userId)
                val metaDataString = metaDataObj.toString()
                analyticsEvents.value = listOf("CLICK_CONTINUE", metaDataString)
                Analytics.trackEvent(
                    "CLICK_CONTINUE",
                    "ADDRESS_SELECTION",
                    serverUser?.userId
                )
            }
        }
    }

    /**
     * success and loading are set to true when the request is built, before any response arrives.
     * A successful response or a request error sets loading back to false.
     */
    fun getAddressList() {
        try {
            requestInViewModel<AddressListResponse> {
                single = ApiRepository.apiService.fetchAddressList()
                this@AddressViewModel.success.value = true
                loading.value = true
                onSuccess = { addressList ->
                    try {
                        // Both fields get separate copies of the same data, so later edits to
                        // addressCache do not reach observers of addresses.
                        addressCache = ArrayList(addressList.data)
                        addresses.value = ArrayList(addressList.data)
                        loading.value = false
                    } catch (e: Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                onError = {
                    loading.value = false
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs after the property initializers declared above it, so repository is already set when
     * getCurrentUser is called here.
     */
    init {
        serverUser = repository.getCurrentUser()
        pincodeView = pincode
        loadingView = loading
        addressesView = addresses
        eventsView = analyticsEvents
        successView = success
        errorView = errorMessage

    }

    /**
     * A successful delete reloads the whole list through getAddressList instead of removing the
     * entry locally, so addresses and loading are refreshed by that second request. This call
     * never sets loading itself, and onError leaves it unchanged.
     */
    fun deleteAddressList(addressId: String) {
        try {
            val params = hashMapOf<String, Any>()
            params["address_id"] = addressId
            requestInViewModel<Error> {
                single = ApiRepository.apiService.deleteAddress(addressId)
                this@AddressViewModel.success.value = true
                onSuccess = {
                    try {
                        getAddressList()
                    } catch (e: Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                onError = {
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Sends the pin under the pincode key. Only error.errCode == 0 publishes data; when the error
     * object is missing, null == 0 is false, so the response takes the error branch and posts
     * R.string.error_generic.
     */
    fun fetchPinCode(pin: String) {
        try {
            val params = hashMapOf<String, Any>()
            params["pincode"] = pin
            requestInViewModel<PincodeResponse> {
                single = ApiRepository.apiService.fetchPincode(params)
                loading.value = true
                onSuccess = { pinCode ->
                    try {
                        if (pinCode.error?.errCode == 0) {
                            // If errCode is 0 but data is null, the !! throws; the catch below
                            // logs it, and loading keeps its true value.
                            pincode.value = pinCode.data!!
                            loading.value = false
                        } else {
                            errorMessage.value = R.string.error_generic
                            loading.value = false
                        }
                    } catch (e: Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                onError = {
                    loading.value = false
                AppHelpers.logError(this, it)

                }
            }
        } catch (e: Exception) {
            // Unlike the other two request methods, a failure while building this request is
            // logged, not ignored.
            ExceptionLogger.forClass(AddressViewModel::class.java).log(e)
        }
    }
}
