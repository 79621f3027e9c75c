/*
 * Applies values emitted to an androidx.lifecycle Observer to AddAddressFragment, with the
 * constructor's type code deciding how the untyped value is cast and used. Type 0 forwards two
 * strings to the host activity as event 276, types 2 and 3 report a failed or successful pincode
 * lookup, 4 finishes a save, and 1 or any unlisted code toggles loading. Each stream needs its own
 * instance with the matching code, because a mismatched value fails the cast.
 */
package app.address.callbacks

import android.widget.Toast
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.address.AddAddressFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Pincode
import com.sybenor.bucketlist.utils.Utility

class AddAddressChangeObserver(private val type: Int, private val it: AddAddressFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {
            when (type) {
                0 -> {
                    // The unchecked cast fails if the value isn't a List, and value[1] throws if
                    // it holds fewer than two entries; entries past the second are dropped.
                    val value = t as List<String>
                    (it.activity as SybenorEventListener).onEvent(
                        276,
                        listOf(value[0], value[1])
                    )
                }
                1 -> {
                    // Kotlin's cast to a non-null Boolean throws if the emitted value is null.
                    it.setLoading(t as Boolean)
                }
                2 -> {
                    // Pincode lookup failed: value is a string resource id
                    val value = t as Int
                    Utility.showViews(it.binding?.tvEnterPincodeError)
                    it.binding?.tvEnterPincodeError?.text = "Please Enter Correct Pincode"
                    it.setErrorBackground(it.binding?.etPincode)
                    // Context is null once the fragment is detached; the toast is skipped then,
                    // but the error label and background above still change.
                    if (it.context != null) {
                        Toast.makeText(
                            it.context, value,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                3 -> {
                    val value = t as Pincode
                    Utility.hideViews(it.binding?.tvEnterPincodeError)
                    // Backgrounds are reset before pincode is highlighted, so the reset cannot
                    // wipe the new highlight.
                    it.resetEditTextBackgrounds()
                    it.setSelectedBackground(it.binding?.etPincode)
                    // City and state are joined by a bare comma, e.g. cityName "Pune" and
                    // stateName "Maharashtra" show "Pune,Maharashtra".
                    it.binding?.etCity?.text = "${value.cityName},${value.stateName}"
                }
                4 -> {
                    val value = t as Boolean
                    // False does nothing, so a failed save leaves the form unchanged.
                    if (value) {
                        Utility.hideKeyboard(it.mContext, it.binding?.etPincode)
                        // With isDefault set, a successful save goes back. Otherwise event 39
                        // carries "true" and the amount the address step was opened with.
                        if(it.isDefault) {
                            it.requireActivity().onBackPressed()
                        }
                        else
                            (it.activity as SybenorEventListener).onEvent(
                                39,
                                listOf("true", it.amount)
                            )
                    }
                }
                else -> {
                    // Any code other than 0 to 4, including negatives, behaves like type 1.
                    it.setLoading(t as Boolean)

                }
            }
    }
}
